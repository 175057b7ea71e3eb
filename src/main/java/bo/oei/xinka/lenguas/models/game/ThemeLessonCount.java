/*
 * Read-only pair of a theme id and that theme's lesson count, with no setters.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Number of lessons of a theme.
 */
public class ThemeLessonCount {
    private int idTheme;
    private int lessonCount;

    public int getIdTheme() {
        return idTheme;
    }

    public int getLessonCount() {
        return lessonCount;
    }
}
