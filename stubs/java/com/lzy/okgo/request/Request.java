package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's request base, written from the app's callers: collects a tag and params
 * ({@code isReplace}, default true, drops earlier values of the key; null values are not sent),
 * then {@link #execute} sends them through OkHttp (POST as a form, GET as a query) and answers the
 * callback on the main thread: {@code onSuccess} for a 2xx reply, {@code onError} otherwise.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {

    private final String url;
    private final boolean post;
    private final List<String[]> params = new ArrayList<>();
    private Object tag;

    Request(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        if (isReplace.length == 0 || isReplace[0]) {
            params.removeIf(p -> p[0].equals(key));
        }
        if (value != null) {
            params.add(new String[]{key, value});
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public void execute(final StringCallback callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) {
                form.add(p[0], p[1]);
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (String[] p : params) {
                query.addQueryParameter(p[0], p[1]);
            }
            builder.url(query.build());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.CLIENT.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Response<String> response = new Response<>(null, null, e);
                main.post(() -> callback.onError(response));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) throws IOException {
                final Response<String> response = new Response<>(raw.body().string(), raw, null);
                final boolean ok = raw.isSuccessful();
                main.post(() -> {
                    if (ok) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                });
            }
        });
    }
}
