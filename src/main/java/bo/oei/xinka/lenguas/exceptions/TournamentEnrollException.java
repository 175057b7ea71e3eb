/*
 * Built from the cause alone, reusing its message and HTTP error body.
 */
package bo.oei.xinka.lenguas.exceptions;

/**
 * Refused tournament enrollment or round list.
 */
public class TournamentEnrollException extends ApiException {
    public TournamentEnrollException(Throwable cause) {
        super(cause);
    }
}
