/*
 * Mutable course record with id, language, text, status, color, image path and two dictionary
 * numbers; equality and hashing use idVersion alone.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * A language version (course). Stored in the courses table.
 */
public class Version {
    private int idVersion;
    private String language;
    private String detail;
    /**
     * Raw status string; nothing here checks it against a fixed set of values.
     */
    private String catVersionStatus;
    /**
     * Color is kept as a string; its format is not checked here.
     */
    private String color;
    private String imagePath;
    /**
     * Both dictionary fields are plain ints, and nothing here links them or keeps one in step with
     * the other.
     */
    private int dictionary;
    private int dictionaryVersion;

    public int getIdVersion() {
        return idVersion;
    }

    public void setIdVersion(int idVersion) {
        this.idVersion = idVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCatVersionStatus() {
        return catVersionStatus;
    }

    public void setCatVersionStatus(String catVersionStatus) {
        this.catVersionStatus = catVersionStatus;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getDictionary() {
        return dictionary;
    }

    public void setDictionary(int dictionary) {
        this.dictionary = dictionary;
    }

    public int getDictionaryVersion() {
        return dictionaryVersion;
    }

    public void setDictionaryVersion(int dictionaryVersion) {
        this.dictionaryVersion = dictionaryVersion;
    }

    /**
     * Equal when idVersion is the same, whatever the other fields hold, so that cached and fetched
     * copies of one version match in list operations.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // getClass comparison keeps equality symmetric: a subclass instance never equals a Version
        // with the same id.
        return idVersion == ((Version) o).idVersion;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, consistent with equals; cached and fetched copies with
        // idVersion 3 both hash to 3 and compare equal.
        return idVersion;
    }
}
