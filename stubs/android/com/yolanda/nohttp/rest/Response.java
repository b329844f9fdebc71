// Stand-in for NoHttp's response: the parsed reply, or the exception that stopped the request.
package com.yolanda.nohttp.rest;

/**
 * Holds no response code or headers, unlike NoHttp's response.
 */
public class Response<T> {

    private final T result;
    private final Exception exception;

    public Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
