/*
 * Carries the chosen version id in a request body; it is set once in the constructor and has no
 * getter.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Language version to enroll in or leave.
 */
public class EnrollRequest {
    private int idVersion;

    public EnrollRequest(int idVersion) {
        this.idVersion = idVersion;
    }
}
