/*
 * Mutable level record tied to a version by idVersion and holding its theme list; equality and
 * hashing use idLevel alone.
 */
package bo.oei.xinka.lenguas.models.game;

import java.util.List;

/**
 * A level of a language version and its themes. Stored in the levels table; its themes are
 * stored apart and read back with it.
 */
public class Level {
    private int idLevel;
    private int idVersion;
    /**
     * Not part of equality: two levels with the same id but different theme lists are still equal.
     */
    private List<Theme> themes;

    public int getIdLevel() {
        return idLevel;
    }

    public void setIdLevel(int idLevel) {
        this.idLevel = idLevel;
    }

    public int getIdVersion() {
        return idVersion;
    }

    public void setIdVersion(int idVersion) {
        this.idVersion = idVersion;
    }

    public List<Theme> getThemes() {
        return themes;
    }

    public void setThemes(List<Theme> themes) {
        this.themes = themes;
    }

    /**
     * Equal when idLevel is the same, whatever the other fields hold, so that cached and fetched
     * copies of one level match in list operations.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a Level with the
        // same id, keeping equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        return idLevel == ((Level) o).idLevel;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, matching equals, so HashSet and HashMap lookups agree with
        // list operations.
        return idLevel;
    }
}
