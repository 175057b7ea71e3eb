/*
 * Read-only view of the error block: the fields have no setters and keep their defaults until
 * parsing fills them.
 */
package bo.oei.xinka.lenguas.models;

/**
 * Error part of an error answer: the HTTP code, a message and a detail whose shape depends on
 * the call (a field map for a rejected sign-up, a reason code for a refused club exit).
 */
public class ApiErrorData {
    private int httpCode;
    private String message;
    private Object detail;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Typed as Object because its shape varies by call; check its type before casting.
     */
    public Object getDetail() {
        return detail;
    }
}
