/*
 * Turns a failed call into a checked exception that also carries the server's parsed error answer
 * and a numeric reason code drawn from it.
 */
package bo.oei.xinka.lenguas.exceptions;

import bo.oei.xinka.lenguas.models.ApiErrorData;
import bo.oei.xinka.lenguas.models.ApiErrorResponse;

import com.google.gson.Gson;

import retrofit2.HttpException;

/**
 * A refusal of the web service. The error body of the HTTP error it wraps is read once, here;
 * a cause that is no HTTP error, or whose body is no error answer, leaves the error data null.
 */
public class ApiException extends Exception {
    private ApiErrorResponse errorResponse;

    public ApiException(String message, Throwable cause) {
        super(message, cause);
        try {
            // Any step here may fail: a null cause or one that is not an HttpException, a missing
            // response or body, an unreadable body, or text that is not the answer's JSON; every
            // such case lands in the catch.
            String body = ((HttpException) cause).response().errorBody().string();
            errorResponse = new Gson().fromJson(body, ApiErrorResponse.class);
        } catch (Exception ignored) {
            errorResponse = null;
        }
    }

    public ApiException(Throwable cause) {
        // A null cause yields a null message instead of a NullPointerException.
        this(cause == null ? null : cause.getMessage(), cause);
    }

    public ApiErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public ApiErrorData getErrorData() {
        return errorResponse == null ? null : errorResponse.getError();
    }

    /**
     * The reason code the web service gives in the error detail (1: the club is in a tournament,
     * 2: the member is its admin), or 0 when there is none.
     */
    public int getError() {
        ApiErrorData data = getErrorData();
        // Only a numeric detail counts, and intValue drops any fraction, so 2.0 gives 2; a text or
        // missing detail gives 0.
        return data != null && data.getDetail() instanceof Number ? ((Number) data.getDetail()).intValue() : 0;
    }
}
