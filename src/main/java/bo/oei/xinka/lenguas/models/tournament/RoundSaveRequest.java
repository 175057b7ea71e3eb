/*
 * Immutable request body built in one constructor; answers, hash, ruk and both coordinates are
 * strings, so adjacent parameters share a type and must be passed in the declared order.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * Answers of a round, sent to the web service.
 */
public class RoundSaveRequest {
    private int rid;
    private String answers;
    private String hash;
    private String ruk;
    private String latitude;
    private String longitude;

    public RoundSaveRequest(int rid, String answers, String hash, String ruk, String latitude, String longitude) {
        this.rid = rid;
        this.answers = answers;
        this.hash = hash;
        this.ruk = ruk;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
