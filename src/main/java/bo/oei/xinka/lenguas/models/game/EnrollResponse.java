/*
 * Read-only version id the enrollment applied to, exposed through one getter.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Answer to an enrollment.
 */
public class EnrollResponse {
    private int idVersion;

    public int getIdVersion() {
        return idVersion;
    }
}
