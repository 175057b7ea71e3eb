/*
 * Being an ApiException, it parses its cause's HTTP error body as soon as it is built.
 */
package bo.oei.xinka.lenguas.exceptions;

/**
 * Refused login or sign-up; the error answer names the fields at fault.
 */
public class CredentialException extends ApiException {
    public CredentialException(String message, Throwable cause) {
        super(message, cause);
    }
}
