package com.lzy.okgo.request;

/**
 * Stand-in for OkGo's GET request, written from the app's callers: its params go as the query.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, false);
    }
}
