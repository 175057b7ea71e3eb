/*
 * Wraps one token string, which is null until filled.
 */
package bo.oei.xinka.lenguas.models.auth;

/**
 * Session token returned by login, sign-up and refresh.
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }
}
