/*
 * Mutable dictionary word keyed by a string id, with the dictionary number it belongs to, source
 * and target graphemes, a target meaning and a media path.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * A dictionary word. Stored in the words table with the path of its media and the dictionary
 * it belongs to.
 */
public class Word {
    /**
     * A String rather than an int; no equals is defined, so two Word objects with the same id are
     * still unequal in collections.
     */
    private String idDictionaryWord;
    private int dictionary;
    private String graphemeSource;
    private String graphemeTarget;
    private String meaningTarget;
    /**
     * Only a path string; nothing here checks that the file exists.
     */
    private String mediaPath;

    public String getIdDictionaryWord() {
        return idDictionaryWord;
    }

    public void setIdDictionaryWord(String idDictionaryWord) {
        this.idDictionaryWord = idDictionaryWord;
    }

    public int getDictionary() {
        return dictionary;
    }

    public void setDictionary(int dictionary) {
        this.dictionary = dictionary;
    }

    public String getGraphemeSource() {
        return graphemeSource;
    }

    public void setGraphemeSource(String graphemeSource) {
        this.graphemeSource = graphemeSource;
    }

    public String getGraphemeTarget() {
        return graphemeTarget;
    }

    public void setGraphemeTarget(String graphemeTarget) {
        this.graphemeTarget = graphemeTarget;
    }

    public String getMeaningTarget() {
        return meaningTarget;
    }

    public void setMeaningTarget(String meaningTarget) {
        this.meaningTarget = meaningTarget;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }
}
