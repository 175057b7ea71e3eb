/*
 * Before each test, builds a Room LenguasDatabase under the same file name the app uses, and
 * closes it after. Each test inserts entities made by the small builders at the bottom, then reads
 * them back through the DAOs with blockingGet(), so Room's Single and Maybe results are awaited on
 * the test thread. An empty Maybe comes back as null. Together the tests pin down replace-by-id
 * inserts, the order and filters of the queries, and which rows each delete removes.
 */
package bo.oei.xinka.lenguas.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;

import bo.oei.xinka.lenguas.models.club.Club;
import bo.oei.xinka.lenguas.models.club.Organization;
import bo.oei.xinka.lenguas.models.game.CardTintec;
import bo.oei.xinka.lenguas.models.game.Lesson;
import bo.oei.xinka.lenguas.models.game.Level;
import bo.oei.xinka.lenguas.models.game.Theme;
import bo.oei.xinka.lenguas.models.game.Version;
import bo.oei.xinka.lenguas.models.game.Word;
import bo.oei.xinka.lenguas.models.tournament.ThemeTournament;
import bo.oei.xinka.lenguas.models.tournament.Tournament;
import bo.oei.xinka.lenguas.models.tournament.TournamentParticipant;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Stores and reads back each kind of cached data through the DAO methods LenguasRepository
 * calls, on a database opened the way the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LenguasDatabaseTest {
    private LenguasDatabase db;

    @Before
    public void open() {
        // allowMainThreadQueries() is required because blockingGet() runs the queries on the
        // test's main thread, where Room would otherwise throw IllegalStateException.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), LenguasDatabase.class, "lenguas.db")
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void versionsAndClubsAreReplacedByIdAndDeleted() {
        db.getVersionDao().insertAll(version(1, 3), version(2, 1));
        db.getVersionDao().insertAll(version(1, 4));
        List<Version> versions = db.getVersionDao().getAll().blockingGet();
        // Newest id first; the second insert of id 1 replaced the first.
        assertEquals(Arrays.asList(2, 1), Arrays.asList(versions.get(0).getIdVersion(), versions.get(1).getIdVersion()));
        // The replacing row's value, 4 rather than 3, is the one stored.
        assertEquals(4, versions.get(1).getDictionaryVersion());
        db.getVersionDao().deleteAll();
        assertTrue(db.getVersionDao().getAll().blockingGet().isEmpty());

        Organization organization = new Organization();
        organization.setIdOrganization(9);
        organization.setName("OEI");
        db.getOrganizationDao().insertAll(new Organization[]{organization});
        assertEquals("OEI", db.getOrganizationDao().getOrganization(9).blockingGet().getName());

        db.getClubDao().insertAll(club(1, "Uno", true), club(2, "Dos", false));
        db.getClubDao().insertAll(club(1, "Uno bis", false));
        // The club passed to delete has a null name and a different admin flag, so the row is
        // matched by id alone.
        db.getClubDao().delete(club(2, null, false));
        List<Club> clubs = db.getClubDao().getAll().blockingGet();
        assertEquals(1, clubs.size());
        assertEquals("Uno bis", clubs.get(0).getName());
        assertFalse(clubs.get(0).isAdmin());
        // inTournament is true because club() always sets it, not because the value was kept from
        // the first row for id 1.
        assertTrue(clubs.get(0).getInTournament());
    }

    @Test
    public void cardsAndWordsAreFoundByTheirStringIds() {
        CardTintec card = new CardTintec();
        card.setIdInformativeCard(5);
        card.setBody("cuerpo");
        db.getCardTintecDao().insert(card);
        // getCard takes the id as a String, and "5" finds the card stored with the int id 5.
        assertEquals("cuerpo", db.getCardTintecDao().getCard("5").blockingGet().getBody());
        db.getCardTintecDao().deleteAll();
        assertNull(db.getCardTintecDao().getCard("5").blockingGet());

        db.getWordDao().insert(word("w1", 7));
        db.getWordDao().insert(word("w2", 8));
        assertEquals("agua", db.getWordDao().getWord("w1").blockingGet().getGraphemeTarget());
        // No media path yet: the Maybe completes empty, so the repository fetches it.
        assertNull(db.getWordDao().getMediaPath("w1").blockingGet());
        db.getWordDao().updateMediaPath("w1", "media/w1.mp3");
        assertEquals("media/w1.mp3", db.getWordDao().getMediaPath("w1").blockingGet());
        // Only w1 belongs to dictionary 7, so w2 survives deleteByDictionary.
        db.getWordDao().deleteByDictionary(7);
        assertNull(db.getWordDao().getWord("w1").blockingGet());
        assertEquals("w2", db.getWordDao().getWord("w2").blockingGet().getIdDictionaryWord());
        db.getWordDao().deleteAll();
        assertNull(db.getWordDao().getWord("w2").blockingGet());
    }

    @Test
    public void levelsComeBackWithTheirThemesAndLessonsByTheme() {
        Level first = level(1, theme(10, 1), theme(11, 1));
        Level second = level(2, theme(20, 2));
        // Level 3 has no themes and is inserted only to be deleted, which shows that delete
        // removes it from getLevels.
        db.getLevelDao().insertAll(first, second, level(3));
        // Themes go into their own table, and a level comes back with the themes matched to it
        // there by idLevel. That is why deleting theme 11 removes it from level 1, even though
        // first was built with it.
        db.getThemeDao().insertAll(theme(10, 1), theme(11, 1), theme(20, 2));
        db.getThemeDao().delete(theme(11, 1));
        db.getLevelDao().delete(level(3));

        // level() gives every level version 4, so getLevels(4) returns both remaining levels and
        // getLevels(5) returns none.
        List<Level> levels = db.getLevelDao().getLevels(4).blockingGet();
        assertEquals(Arrays.asList(first, second), levels);
        assertEquals(Arrays.asList(theme(10, 1)), levels.get(0).getThemes());
        assertEquals("Tema 20", levels.get(1).getThemes().get(0).getDescription());
        assertTrue(levels.get(1).getThemes().get(0).isRestricted());
        assertTrue(db.getLevelDao().getLevels(5).blockingGet().isEmpty());

        db.getLessonDao().insertAll(lesson(100, 10), lesson(101, 10), lesson(200, 20));
        // deleteByTheme(20) clears lesson 200 only, leaving theme 10's two lessons.
        db.getLessonDao().deleteByTheme(20);
        List<Lesson> lessons = db.getLessonDao().getLessons(10).blockingGet();
        assertEquals(2, lessons.size());
        // Lesson 101 is the only one scored 0.5, so it must be the second of the two lessons left
        // for theme 10.
        assertEquals(0.5f, lessons.get(1).getScore(), 0f);
        assertTrue(db.getLessonDao().getLessons(20).blockingGet().isEmpty());
        db.getLevelDao().deleteAll();
        assertTrue(db.getLevelDao().getLevels(4).blockingGet().isEmpty());
    }

    @Test
    public void tournamentsAreReadByStatusAndTheirThemesAndParticipantsByTournament() {
        db.getTournamentDao().insertAll(tournament(1, "current"), tournament(2, "soon"));
        // Fetching tournament 2 again under another status moves it.
        db.getTournamentDao().insertAll(tournament(2, "current"));
        // The expected tournaments carry an empty status, so this match rests on Tournament's
        // equals, not on the status that was stored.
        assertEquals(Arrays.asList(tournament(1, ""), tournament(2, "")), db.getTournamentDao().getByStatus("current").blockingGet());
        assertTrue(db.getTournamentDao().getByStatus("soon").blockingGet().isEmpty());
        db.getTournamentDao().deleteAll();
        assertTrue(db.getTournamentDao().getByStatus("current").blockingGet().isEmpty());

        ThemeTournament theme = new ThemeTournament();
        theme.setIdTournament(1);
        theme.setIdTheme(10);
        TournamentParticipant participant = new TournamentParticipant();
        participant.setIdTournament(1);
        participant.setIdParticipant(3);
        participant.setName("Club");
        db.getThemeTournamentDao().insertAll(theme);
        db.getParticipantDao().insertAll(participant);
        // Theme and participant rows are looked up by tournament id. Tournament 2 has none, so its
        // participant list comes back empty rather than null.
        assertEquals(10, db.getThemeTournamentDao().getByTournament(1).blockingGet().get(0).getIdTheme());
        assertEquals("Club", db.getParticipantDao().getByTournament(1).blockingGet().get(0).getName());
        assertTrue(db.getParticipantDao().getByTournament(2).blockingGet().isEmpty());
    }

    private static Version version(int id, int dictionaryVersion) {
        Version version = new Version();
        version.setIdVersion(id);
        version.setLanguage("Xinka");
        version.setDictionaryVersion(dictionaryVersion);
        return version;
    }

    /**
     * Every club is marked as in a tournament, whatever the other arguments are.
     */
    private static Club club(int id, String name, boolean admin) {
        Club club = new Club();
        club.setIdClub(id);
        club.setName(name);
        club.setAdmin(admin);
        club.setInTournament(true);
        return club;
    }

    private static Word word(String id, int dictionary) {
        Word word = new Word();
        word.setIdDictionaryWord(id);
        word.setDictionary(dictionary);
        word.setGraphemeTarget("agua");
        return word;
    }

    /**
     * level() fixes idVersion at 4 for every level and keeps the given themes on the object
     * itself.
     */
    private static Level level(int id, Theme... themes) {
        Level level = new Level();
        level.setIdLevel(id);
        level.setIdVersion(4);
        level.setThemes(Arrays.asList(themes));
        return level;
    }

    private static Theme theme(int id, int idLevel) {
        Theme theme = new Theme();
        theme.setIdTheme(id);
        theme.setIdLevel(idLevel);
        theme.setDescription("Tema " + id);
        // Only theme 20 is restricted, which the levels test reads back through level 2.
        theme.setRestricted(id == 20);
        return theme;
    }

    private static Lesson lesson(int id, int idTheme) {
        Lesson lesson = new Lesson();
        lesson.setIdLesson(id);
        lesson.setIdTheme(idTheme);
        lesson.setScore(id == 101 ? 0.5f : 0f);
        return lesson;
    }

    private static Tournament tournament(int id, String status) {
        Tournament tournament = new Tournament();
        tournament.setId(id);
        tournament.setStatus(status);
        return tournament;
    }
}
