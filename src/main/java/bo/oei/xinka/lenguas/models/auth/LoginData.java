/*
 * Holds the email and password passed to its constructor; it has no getters or setters.
 */
package bo.oei.xinka.lenguas.models.auth;

/**
 * Credentials sent to log in.
 */
public class LoginData {
    private String email;
    private String password;

    public LoginData(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
