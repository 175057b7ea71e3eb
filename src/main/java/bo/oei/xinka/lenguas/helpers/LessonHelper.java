/*
 * Prepares server lesson data for display and storage. Lesson counts and restrictions arrive as
 * separate answers; buildThemeData folds them into one map keyed by theme id, and applyThemeData
 * then copies those values onto the themes inside each level. Lesson scores are matched to lessons
 * by id, each member version's skills are bucketed per level, and the convert methods turn lists
 * into typed arrays for the DAOs. The merge methods change the objects passed in and hand back the
 * same list.
 */
package bo.oei.xinka.lenguas.helpers;

import android.util.SparseArray;

import bo.oei.xinka.lenguas.models.club.Club;
import bo.oei.xinka.lenguas.models.club.ClubMemberVersion;
import bo.oei.xinka.lenguas.models.game.Lesson;
import bo.oei.xinka.lenguas.models.game.LessonScore;
import bo.oei.xinka.lenguas.models.game.Level;
import bo.oei.xinka.lenguas.models.game.Theme;
import bo.oei.xinka.lenguas.models.game.ThemeLessonCount;
import bo.oei.xinka.lenguas.models.game.ThemeRestriction;
import bo.oei.xinka.lenguas.models.game.Version;
import bo.oei.xinka.lenguas.models.stats.Skill;
import bo.oei.xinka.lenguas.models.stats.UserSkillsByLevel;
import bo.oei.xinka.lenguas.models.tournament.ThemeTournament;
import bo.oei.xinka.lenguas.models.tournament.Tournament;
import bo.oei.xinka.lenguas.models.tournament.TournamentParticipant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins the pieces of lesson data that the server sends apart, and turns lists into the arrays
 * the DAOs take.
 */
public final class LessonHelper {

    private LessonHelper() {
    }

    /**
     * Per theme id, a theme holding only its lesson count and whether it is restricted.
     */
    public static Map<Integer, Theme> buildThemeData(List<ThemeLessonCount> themeLessonCounts,
                                                     ThemeRestriction themeRestriction) {
        // Both arguments must be non-null; only the id list inside themeRestriction may be null,
        // which means no theme is restricted.
        Map<Integer, Theme> themeData = new HashMap<>();
        for (ThemeLessonCount count : themeLessonCounts) {
            // A repeated theme id replaces the earlier entry, so the last count for that id wins.
            themeData.put(count.getIdTheme(), themeOf(count.getIdTheme()));
            themeData.get(count.getIdTheme()).setLessonCount(count.getLessonCount());
        }
        if (themeRestriction.getIdThemes() != null) {
            // A restricted theme without a count gets a fresh entry whose count is never set; e.g.
            // counts [(3, 5)] and restricted [3, 7] give 3 with count 5 and restricted, and 7
            // restricted only.
            for (int idTheme : themeRestriction.getIdThemes()) {
                if (!themeData.containsKey(idTheme)) themeData.put(idTheme, themeOf(idTheme));
                themeData.get(idTheme).setRestricted(true);
            }
        }
        return themeData;
    }

    private static Theme themeOf(int idTheme) {
        Theme theme = new Theme();
        theme.setIdTheme(idTheme);
        return theme;
    }

    /**
     * Gives every theme of the levels its lesson count and restriction from the theme data; a
     * theme missing there keeps its own.
     */
    public static void applyThemeData(List<Level> levels, Map<Integer, Theme> themeData) {
        // Themes are matched by id and both fields are overwritten together, so a theme that is in
        // the map but not restricted there becomes unrestricted.
        for (Level level : levels) {
            for (Theme theme : level.getThemes()) {
                Theme data = themeData.get(theme.getIdTheme());
                if (data == null) continue;
                theme.setLessonCount(data.getLessonCount());
                theme.setRestricted(data.isRestricted());
            }
        }
    }

    /**
     * Gives each lesson the score of the same lesson id; a lesson without a score keeps its own.
     */
    public static List<Lesson> mergeLessonScores(List<Lesson> lessons, List<LessonScore> lessonScores) {
        // Every score is compared with every lesson, lessons times scores steps; if two scores
        // share a lesson id, the later one in the list wins.
        for (Lesson lesson : lessons) {
            for (LessonScore score : lessonScores) {
                if (score.getIdLesson() == lesson.getIdLesson()) lesson.setScore(score.getScore());
            }
        }
        return lessons;
    }

    /**
     * Groups each version's skills by level, in ascending level order.
     */
    public static List<ClubMemberVersion> prepareClubMemberVersions(List<ClubMemberVersion> versions) {
        for (ClubMemberVersion version : versions) {
            // A version without skills is skipped and keeps whatever processed skills it already
            // had.
            if (version.getSkills() == null) continue;
            // SparseArray keeps its keys sorted, which gives the ascending level order, while
            // skills within a level keep their list order; e.g. skills at levels 2, 1, 2 give
            // level 1 with the second skill and level 2 with the first and third.
            SparseArray<UserSkillsByLevel> skillsByLevel = new SparseArray<>();
            for (Skill skill : version.getSkills()) {
                if (skillsByLevel.get(skill.getLevel()) == null) {
                    skillsByLevel.put(skill.getLevel(), new UserSkillsByLevel(skill.getLevel(), new ArrayList<>()));
                }
                skillsByLevel.get(skill.getLevel()).getSkills().add(skill);
            }
            version.setProcessedSkills(skillsByLevel);
        }
        return versions;
    }

    /**
     * Hands the same list back unchanged; nothing is copied or filtered.
     */
    public static List<Level> toLevels(List<Level> levels) {
        return levels;
    }

    /**
     * Each convert method passes a zero-length array, so toArray allocates one of exactly the
     * list's size; an empty list gives an empty array.
     */
    public static Version[] convertVersions(List<Version> versions) {
        return versions.toArray(new Version[0]);
    }

    public static Level[] convertLevels(List<Level> levels) {
        return levels.toArray(new Level[0]);
    }

    public static Theme[] convertThemes(List<Theme> themes) {
        return themes.toArray(new Theme[0]);
    }

    public static Lesson[] convertLessons(List<Lesson> lessons) {
        return lessons.toArray(new Lesson[0]);
    }

    public static Tournament[] convertTournaments(List<Tournament> tournaments) {
        return tournaments.toArray(new Tournament[0]);
    }

    public static ThemeTournament[] convertThemeTournaments(List<ThemeTournament> themes) {
        return themes.toArray(new ThemeTournament[0]);
    }

    public static TournamentParticipant[] convertParticipants(List<TournamentParticipant> participants) {
        return participants.toArray(new TournamentParticipant[0]);
    }

    public static Club[] convertClubs(List<Club> clubs) {
        return clubs.toArray(new Club[0]);
    }
}
