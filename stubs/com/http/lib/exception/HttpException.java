package com.http.lib.exception;

/**
 * Stand-in for the HTTP library's error: an HTTP status code for an answer that is not 2xx, or
 * {@link #ERROR_NETWORK} / {@link #ERROR_UNKNOWN} with the cause.
 */
public class HttpException extends Exception {

    public static final int ERROR_NETWORK = -1;

    public static final int ERROR_UNKNOWN = -2;

    private final int errorCode;

    public HttpException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public static HttpException handleException(Throwable e) {
        if (e instanceof HttpException) {
            return (HttpException) e;
        }
        if (e instanceof java.io.IOException) {
            return new HttpException(ERROR_NETWORK, e.getMessage(), e);
        }
        return new HttpException(ERROR_UNKNOWN, e.getMessage(), e);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
