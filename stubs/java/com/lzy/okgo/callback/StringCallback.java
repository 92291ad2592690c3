package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's string callback, written from the app's callers: both methods run on the
 * main thread, {@code onSuccess} for a 2xx reply, {@code onError} for a failure or any other status.
 */
public abstract class StringCallback {

    /**
     * OkGo's callback also has onStart and onFinish; this stub has neither.
     */
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
