package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's response, written from the app's callers: the body text (null when the
 * request failed before a reply), the HTTP reply and the failure, if any.
 */
public class Response<T> {

    private final T body;
    private final okhttp3.Response raw;
    private final Throwable exception;

    public Response(T body, okhttp3.Response raw, Throwable exception) {
        this.body = body;
        this.raw = raw;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    /** The HTTP status message, or the failure's message when no reply came. */
    public String message() {
        return raw != null ? raw.message() : exception.getMessage();
    }

    @Override
    public String toString() {
        return "Response{raw=" + raw + ", exception=" + exception + ", body=" + body + "}";
    }
}
