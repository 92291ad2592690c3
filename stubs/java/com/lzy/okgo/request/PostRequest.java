package com.lzy.okgo.request;

/**
 * Stand-in for OkGo's POST request, written from the app's callers: its params go as a form body.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, true);
    }
}
