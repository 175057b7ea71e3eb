/*
 * Immutable request body built in one constructor call; progress, hash, coordinates and answers
 * are all strings, so callers format numbers before passing them in.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Result of a lesson, a practice or a review, sent to the web service.
 */
public class ProgressRequest {
    private int idVersion;
    private int idLesson;
    private String progress;
    private String hash;
    private String latitude;
    private String longitude;
    private String answers;

    /**
     * Several adjacent parameters share the String type, so a swapped argument still compiles;
     * keep the declared order.
     */
    public ProgressRequest(int idVersion, int idLesson, String progress, String hash, String latitude, String longitude, String answers) {
        this.idVersion = idVersion;
        this.idLesson = idLesson;
        this.progress = progress;
        this.hash = hash;
        this.latitude = latitude;
        this.longitude = longitude;
        this.answers = answers;
    }
}
