/*
 * Mutable theme record linked to a level and a version, carrying display text plus a lesson count
 * and a restriction flag set after loading; equality and hashing use idTheme alone.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * A theme of a level. Stored in the themes table, keyed by idTheme and linked to its level by
 * idLevel. lessonCount and restricted come from LessonHelper.applyThemeData.
 */
public class Theme {
    private int idTheme;
    private int idLevel;
    /**
     * Kept alongside idLevel, so a theme can be matched to its version without looking up its
     * level.
     */
    private int idVersion;
    private String description;
    private String detail;
    private String iconUrl;
    /**
     * Defaults to 0 until setLessonCount is called, so a theme read before that reports no
     * lessons.
     */
    private int lessonCount;
    /**
     * Defaults to false, so a theme counts as open unless setRestricted(true) is called.
     */
    private boolean restricted;

    public int getIdTheme() {
        return idTheme;
    }

    public void setIdTheme(int idTheme) {
        this.idTheme = idTheme;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * Equal when idTheme is the same, whatever the other fields hold, so that cached and fetched
     * copies of one theme match in list operations.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // getClass comparison means a subclass never equals a Theme with the same id.
        return idTheme == ((Theme) o).idTheme;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, consistent with equals; two copies with idTheme 7 both hash
        // to 7 and land in the same HashSet bucket.
        return idTheme;
    }
}
