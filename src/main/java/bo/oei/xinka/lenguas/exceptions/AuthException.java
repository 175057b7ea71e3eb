/*
 * Carries only a message and a cause; unlike ApiException it reads no server error data.
 */
package bo.oei.xinka.lenguas.exceptions;

/**
 * The session can no longer be renewed: the user has to log in again.
 */
public class AuthException extends Exception {
    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
