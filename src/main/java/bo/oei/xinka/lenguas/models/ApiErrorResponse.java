/*
 * Wraps the error block in a single field named error.
 */
package bo.oei.xinka.lenguas.models;

/**
 * Body of an error answer of the web service.
 */
public class ApiErrorResponse<T> {
    private ApiErrorData error;

    public ApiErrorData getError() {
        return error;
    }
}
