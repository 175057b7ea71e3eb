package bo.oei.xinka.lenguas.models.game;

/**
 * Media file of a word.
 */
public class WordMedia {
    private String path;

    public String getPath() {
        return path;
    }
}
