/*
 * Read-only holder of an int array of theme ids; the getter returns the array itself, so a
 * caller's changes show in the object.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Themes of a language version that the user may not open yet.
 */
public class ThemeRestriction {
    private int[] idThemes;

    public int[] getIdThemes() {
        return idThemes;
    }
}
