package bo.oei.xinka.lenguas.models;

/**
 * Payload of calls that only report success.
 */
public class SuccessResponse<T> {
}
