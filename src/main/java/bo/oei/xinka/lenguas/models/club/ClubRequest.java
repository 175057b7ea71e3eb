/*
 * Wraps one code string set at construction; it has no getter or setter, so the value cannot
 * change after creation.
 */
package bo.oei.xinka.lenguas.models.club;

/**
 * Invitation code sent to join a club.
 */
public class ClubRequest {
    private String code;

    public ClubRequest(String code) {
        this.code = code;
    }
}
