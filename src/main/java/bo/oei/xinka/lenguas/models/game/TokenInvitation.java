/*
 * Read-only holder of one token string exposed through a single getter.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Invitation code of a club.
 */
public class TokenInvitation {
    private String token;

    public String getToken() {
        return token;
    }
}
