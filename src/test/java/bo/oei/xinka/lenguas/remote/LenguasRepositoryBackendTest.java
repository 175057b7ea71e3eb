/*
 * Exercises LenguasRepository with the collaborators it is built with: a Retrofit LenguasApi using
 * the address from ApiSettings.url, a WebRepository, a Room LenguasDatabase and an
 * AudioRepository, all built again in start for each test. The tests call repository methods that
 * return Maybe, block on them off the main thread, then check the results, SharedPreferences
 * entries, database rows and files. Each test signs up or in first, because login and register
 * store in prefs the token that later calls need.
 */
package bo.oei.xinka.lenguas.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import bo.oei.xinka.lenguas.AppSession;
import bo.oei.xinka.lenguas.database.LenguasDatabase;
import bo.oei.xinka.lenguas.exceptions.ApiException;
import bo.oei.xinka.lenguas.exceptions.CredentialException;
import bo.oei.xinka.lenguas.helpers.api.ApiSettings;
import bo.oei.xinka.lenguas.helpers.api.LenguasApi;
import bo.oei.xinka.lenguas.models.auth.LoginData;
import bo.oei.xinka.lenguas.models.auth.User;
import bo.oei.xinka.lenguas.models.club.ClubCreateRequest;
import bo.oei.xinka.lenguas.models.club.ClubRequest;
import bo.oei.xinka.lenguas.models.game.CardTintec;
import bo.oei.xinka.lenguas.models.game.EnrollRequest;
import bo.oei.xinka.lenguas.models.game.LessonCard;
import bo.oei.xinka.lenguas.models.game.Level;
import bo.oei.xinka.lenguas.models.game.ProgressRequest;
import bo.oei.xinka.lenguas.models.game.Theme;
import bo.oei.xinka.lenguas.models.game.Version;
import bo.oei.xinka.lenguas.models.game.Word;

import com.google.gson.Gson;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * LenguasRepository, put together as AppModule does, against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LenguasRepositoryBackendTest {
    @Rule
    public final AppSession.StandIn standIn = new AppSession.StandIn();

    /**
     * One Gson serves both the Retrofit converter and the json helper, so fixtures are read the
     * same way as server responses.
     */
    private final Gson gson = new Gson();
    private SharedPreferences prefs;
    private LenguasDatabase database;
    private LenguasRepository repository;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The API's base URL comes from ApiSettings.url, which is also where the repository's
        // requests go.
        LenguasApi mediaApi = new Retrofit.Builder()
                .baseUrl(ApiSettings.url("https://backend.example/api/v1/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(LenguasApi.class);
        WebRepository web = new WebRepository(gson, prefs, mediaApi);
        // allowMainThreadQueries lets the tests read the DAOs straight from the test thread.
        database = Room.databaseBuilder(app, LenguasDatabase.class, "lenguas.db").allowMainThreadQueries().build();
        // AudioRepository shares the same WebRepository, so audio downloads use the same stored
        // token.
        repository = new LenguasRepository(database, web, app, prefs,
                new AudioRepository(app, new SoundPool(2, AudioManager.STREAM_MUSIC, 0), web));
    }

    @After
    public void stop() {
        // Closing the database lets the next test's builder open it again.
        database.close();
    }

    /** Runs the call off the main thread, as the screens do. */
    private static <T> T await(Maybe<T> call) {
        // subscribeOn(io) keeps network and Room work off Robolectric's main thread; blockingGet
        // returns null if the Maybe completes empty.
        return call.subscribeOn(Schedulers.io()).blockingGet();
    }

    private static Throwable failure(Maybe<?> call) {
        // ignoreElement turns the call into a Completable whose blockingGet returns the error, or
        // null when the call succeeds.
        return call.subscribeOn(Schedulers.io()).ignoreElement().blockingGet();
    }

    private <T> T json(String text, Class<T> type) {
        return gson.fromJson(text, type);
    }

    private void signIn() {
        await(repository.login(new LoginData("ana@example.org", "lenguas")));
    }

    private void signUp() {
        // Registering stores the token, the logged-in flag and the user's names in prefs, as the
        // first test checks.
        await(repository.register(new User("zoe@example.org", "clave", "Zoe", "Apaza", "zoe", "FEMENINO", "2008-01-01")));
    }

    @Test
    public void learnerSignsUpEnrolsPlaysALessonAndKeepsHerSessionWhenTheTokenExpires() throws Exception {
        signUp();
        String token = prefs.getString("token_key", "");
        assertTrue(!token.isEmpty() && prefs.getBoolean("user_is_logged_in", false));
        // The stored full name joins the first and last names with a space.
        assertEquals("Zoe Apaza", prefs.getString("user_name", ""));
        assertEquals("zoe", prefs.getString("user_username", ""));

        Version quechua = await(repository.getDictionaries()).get(0);
        // Enrolling returns the version it enrolled in, so the ids must match.
        assertEquals(quechua.getIdVersion(), await(repository.enroll(new EnrollRequest(quechua.getIdVersion()))).getIdVersion());
        // After enrolling, the version appears in the learner's own versions.
        assertEquals("Quechua", await(repository.getVersions(false)).get(0).getLanguage());

        List<Level> levels = await(repository.getLevels(quechua.getIdVersion(), false));
        assertEquals(2, levels.get(0).getThemes().get(0).getLessonCount());
        // The first theme of the second level is restricted.
        assertTrue(levels.get(1).getThemes().get(0).isRestricted());
        int idTheme = levels.get(0).getThemes().get(0).getIdTheme();
        int idLesson = await(repository.getLessons(idTheme, false)).get(0).getIdLesson();
        List<LessonCard> cards = await(repository.getLessonCards(idLesson));
        assertEquals("TINTEC", cards.get(0).getCatCardType());

        // The second card's key item is a word id, used below for the word and its audio.
        String idWord = cards.get(1).getIdKeyItem();
        assertEquals("allqu", await(repository.getWord(idWord)).getGraphemeSource());
        File audio = await(repository.getWordAudio(idWord));
        // The first four bytes must be the RIFF header, showing a whole audio file was saved.
        assertEquals("RIFF", new String(Files.readAllBytes(audio.toPath()), "US-ASCII").substring(0, 4));

        // The version id must be set before progress is saved.
        repository.setVersionId(quechua.getIdVersion());
        String summary = idWord + ":1:0|1-3:1:1|";
        // The hash covers the user id, version, lesson and summary, so the request below must
        // carry the same version, lesson and summary.
        String hash = repository.hash("LESSON_SALT_PLACEHOLDER" + repository.getUserId() + quechua.getIdVersion() + idLesson + summary);
        assertEquals(15, await(repository.saveLessonProgress(new ProgressRequest(quechua.getIdVersion(), idLesson, summary,
                hash, "0", "0", "0:" + idWord + ":1|"))).getNewPoints());

        // Once the tokens expire, the next call can succeed only if the repository gets a new
        // token.
        standIn.server.expireTokens();
        assertEquals(15, await(repository.getPetScore(quechua.getIdVersion())).getPoints());
        // A different stored token proves the renewal was saved.
        assertNotEquals(token, prefs.getString("token_key", ""));
    }

    @Test
    public void refusalsReachTheAppInTheShapesItReads() {
        signUp();
        // A second sign-up with the same email fails as a CredentialException carrying the HTTP
        // code and a detail map keyed by field.
        CredentialException taken = (CredentialException) failure(repository.register(
                new User("zoe@example.org", "otra", "Zoe", "Apaza", "zoe", "FEMENINO", "2008-01-01")));
        assertEquals(422, taken.getErrorData().getHttpCode());
        assertTrue(((Map<?, ?>) taken.getErrorData().getDetail()).containsKey("email"));
        assertTrue(failure(repository.login(new LoginData("zoe@example.org", "mala"))) instanceof CredentialException);

        // An unknown club code comes back as Retrofit's own HttpException, not as one of the app's
        // exception types.
        assertEquals(404, ((HttpException) failure(repository.joinClub(new ClubRequest("NOEXISTE")))).code());
        await(repository.enroll(new EnrollRequest(1)));
        await(repository.createClub(new ClubCreateRequest(1, "Mi club", "", "PRIVATE", 1)));
        int idClub = await(repository.getClubs(true)).get(0).getIdClub();
        // Leaving the club that was just created fails with an ApiException whose error is 2.
        assertEquals(2, ((ApiException) failure(repository.leaveClub(idClub))).getError());
    }

    @Test
    public void versionMergeClearsTheCacheOfAChangedDictionaryAndForgetsCoursesLeft() throws Exception {
        signIn();
        // Versions 1 and 2 are cached with older or equal dictionary versions; version 5 has no
        // dictionaryVersion.
        database.getVersionDao().insertAll(json("{\"idVersion\":1,\"dictionary\":1,\"dictionaryVersion\":0}", Version.class),
                json("{\"idVersion\":2,\"dictionary\":2,\"dictionaryVersion\":1}", Version.class),
                json("{\"idVersion\":5,\"dictionary\":5}", Version.class));
        database.getWordDao().insert(json("{\"idDictionaryWord\":\"1-1\",\"dictionary\":1}", Word.class));
        database.getWordDao().insert(json("{\"idDictionaryWord\":\"2-1\",\"dictionary\":2}", Word.class));
        database.getCardTintecDao().insert(json("{\"idInformativeCard\":1}", CardTintec.class));
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Audio files are named after word ids; "12-1" belongs to another dictionary whose number
        // also starts with 1.
        for (String audio : new String[] {"word_audio_1-1", "word_audio_12-1", "word_audio_2-1"}) {
            assertTrue(new File(files, audio).createNewFile());
        }
        // The flag is set to true first so the test can see the merge clear it.
        prefs.edit().putBoolean("bo.oei.lenguas.user_languages", true).commit();

        List<Version> versions = await(repository.getVersions(false));

        // Only versions 1 and 2 come back; version 5 is dropped from the cache too.
        assertEquals("[1, 2]", versions.stream().map(Version::getIdVersion).collect(Collectors.toList()).toString());
        // Dictionary 1 is now at version 1, up from the cached 0, so its cached words, cards and
        // audio are cleared.
        assertEquals(1, versions.get(0).getDictionaryVersion());
        assertEquals(2, database.getVersionDao().getAll().blockingGet().size());
        assertTrue(database.getWordDao().getWord("1-1").isEmpty().blockingGet());
        // Dictionary 2 has not changed, so its word is kept.
        assertFalse(database.getWordDao().getWord("2-1").isEmpty().blockingGet());
        assertTrue(database.getCardTintecDao().getCard("1").isEmpty().blockingGet());
        // Only "word_audio_1-1" is deleted; "12-1" survives, so matching uses the dictionary
        // number with its dash, not a bare prefix.
        assertEquals("false true true", Stream.of("word_audio_1-1", "word_audio_12-1", "word_audio_2-1")
                .map(audio -> String.valueOf(new File(files, audio).exists())).collect(Collectors.joining(" ")));
        // The default is true, so only a stored false passes this check.
        assertFalse(prefs.getBoolean("bo.oei.lenguas.user_languages", true));
    }

    @Test
    public void refreshedLevelsDropTheCachedLevelsAndThemesNoLongerOnlineAndLeaveNoUpdatePending() {
        signIn();
        // Level 9 is cached but not online; themes 99 and 1 hang under it.
        database.getLevelDao().insertAll(json("{\"idLevel\":9,\"idVersion\":1}", Level.class));
        database.getThemeDao().insertAll(json("{\"idTheme\":99,\"idLevel\":9,\"idVersion\":1}", Theme.class),
                json("{\"idTheme\":1,\"idLevel\":9,\"idVersion\":1}", Theme.class));

        // Passing true forces the levels to be loaded from the server.
        await(repository.getLevels(1, true));

        List<Level> cached = database.getLevelDao().getLevels(1).blockingGet();
        assertEquals(2, cached.size());
        // Theme 1 now sits under the first online level, no longer under level 9.
        assertEquals(1, cached.get(0).getThemes().get(0).getIdTheme());
        assertEquals(2, cached.get(1).getThemes().get(0).getIdTheme());
        // The raw count of 2 shows that theme 99 was deleted and theme 1 was not stored twice.
        try (Cursor themes = database.query("SELECT id_theme FROM themes", null)) {
            assertEquals(2, themes.getCount());
        }
        // The default is "[]", so a missing key passes too; either way no content update is left
        // pending.
        assertEquals("[]", prefs.getString("bo.oei.lenguas.update_content", "[]"));
    }
}
