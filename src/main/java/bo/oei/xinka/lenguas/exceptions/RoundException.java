/*
 * Takes only a cause; its message is the cause's own.
 */
package bo.oei.xinka.lenguas.exceptions;

/**
 * Refused tournament round.
 */
public class RoundException extends ApiException {
    public RoundException(Throwable cause) {
        super(cause);
    }
}
