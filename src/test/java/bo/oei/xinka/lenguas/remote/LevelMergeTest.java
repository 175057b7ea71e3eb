/*
 * Checks, under Robolectric, three merges the app runs on data from the server: levels with
 * per-theme lesson counts and a restriction list, club member skills grouped by level, and lesson
 * scores merged into lessons. Every model object is built by Gson from a JSON literal, so each
 * test reads as its input followed by the values it expects.
 */
package bo.oei.xinka.lenguas.remote;

import android.preference.PreferenceManager;
import android.util.SparseArray;

import bo.oei.xinka.lenguas.helpers.LessonHelper;
import bo.oei.xinka.lenguas.models.club.ClubMemberVersion;
import bo.oei.xinka.lenguas.models.game.Lesson;
import bo.oei.xinka.lenguas.models.game.LessonScore;
import bo.oei.xinka.lenguas.models.game.Level;
import bo.oei.xinka.lenguas.models.game.Theme;
import bo.oei.xinka.lenguas.models.game.ThemeLessonCount;
import bo.oei.xinka.lenguas.models.game.ThemeRestriction;
import bo.oei.xinka.lenguas.models.stats.UserSkillsByLevel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LevelMergeTest {

    private final Gson gson = new Gson();

    private <T> T json(String text, Class<T> type) {
        return gson.fromJson(text, type);
    }

    @Test
    public void levelsTakeLessonCountsAndRestrictionsOfTheirThemes() {
        // The repository is given the Robolectric application's default preferences, and this test
        // only calls mergeLevels on it.
        WebRepository repository = new WebRepository(gson,
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), null);
        // Theme 10 starts restricted with no count, theme 11 has neither value, and theme 12
        // carries its own count of 7.
        Level level = json("{\"idLevel\":1,\"themes\":[{\"idTheme\":10,\"restricted\":true},{\"idTheme\":11},"
                + "{\"idTheme\":12,\"lessonCount\":7}]}", Level.class);
        List<ThemeLessonCount> counts = Collections.singletonList(
                json("{\"idTheme\":10,\"lessonCount\":4}", ThemeLessonCount.class));

        List<Level> levels = repository.mergeLevels(Collections.singletonList(level), counts,
                json("{\"idThemes\":[11]}", ThemeRestriction.class));

        List<Theme> themes = levels.get(0).getThemes();
        assertEquals(4, themes.get(0).getLessonCount());
        // The restriction list [11] decides the flag over the level's JSON, so theme 10 goes from
        // true to false and theme 11 becomes restricted.
        assertFalse(themes.get(0).isRestricted());
        assertTrue(themes.get(1).isRestricted());
        // Theme 12 has no entry in counts, so its own 7 is kept.
        assertEquals(7, themes.get(2).getLessonCount());
    }

    @Test
    public void memberSkillsAreGroupedByLevelInOrder() {
        // Two skills sit at level 2 and one at level 1, with level 1 coming second in the input.
        ClubMemberVersion version = json("{\"skills\":[{\"catSkillType\":\"LECTURA\",\"level\":2},"
                + "{\"catSkillType\":\"ESCRITURA\",\"level\":1},{\"catSkillType\":\"AUDITIVA\",\"level\":2}]}",
                ClubMemberVersion.class);

        SparseArray<UserSkillsByLevel> skills = LessonHelper.prepareClubMemberVersions(
                Collections.singletonList(version)).get(0).getProcessedSkills();

        assertEquals(2, skills.size());
        // SparseArray.valueAt walks its keys in ascending order, so index 0 is level 1 even though
        // level 2 was seen first.
        assertEquals(1, skills.valueAt(0).getLevel());
        assertEquals(2, skills.valueAt(1).getSkills().size());
        // Within level 2 the input order stays: LECTURA first, then AUDITIVA.
        assertEquals("AUDITIVA", skills.valueAt(1).getSkills().get(1).getCatSkillType());
    }

    @Test
    public void lessonScoresReplaceOnlyTheScoresOfTheLessonsScored() {
        List<Lesson> lessons = LessonHelper.mergeLessonScores(Arrays.asList(json("{\"idLesson\":1,\"score\":0.2}", Lesson.class),
                json("{\"idLesson\":2,\"score\":0.9}", Lesson.class)),
                Collections.singletonList(json("{\"idLesson\":1,\"score\":0.5}", LessonScore.class)));
        // A delta of 0 demands an exact match; lesson 1's 0.2 is replaced by the scored 0.5.
        assertEquals(0.5f, lessons.get(0).getScore(), 0);
        // Lesson 2 has no score entry, so it keeps its 0.9.
        assertEquals(0.9f, lessons.get(1).getScore(), 0);
    }
}
