package com.lanvara.appcommon.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Thin OkHttp wrapper; each instance owns its own client, so sharing one instance reuses its
 * connection pool.
 */
public class HttpUtils {
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;

    public HttpUtils() {
        client = new OkHttpClient();
    }

    /**
     * Blocking call; the caller must close the returned Response, and must not call this on the
     * Android main thread.
     */
    public Response get(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        return client.newCall(request).execute();
    }

    public Response post(String url, String json) throws IOException {
        // The body is sent as UTF-8 JSON text exactly as given; the string is not validated.
        RequestBody body = RequestBody.create(jsonMediaType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        return client.newCall(request).execute();
    }

    /**
     * Returns silently when callback is null, so the request is never sent.
     */
    public void asyncPost(String url, String json, final HttpResponeseCallback callback) {
        if (callback == null) {
            return;
        }
        RequestBody body = RequestBody.create(jsonMediaType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures pass only the exception message, which may be null.
                String msg = e.getMessage();
                callback.onFail(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status, including 4xx and 5xx, is reported through onSuccess with its
                // code.
                int code = response.code();
                // string() reads the whole body and closes it; both callbacks run on OkHttp's
                // background thread.
                String responseBodyStr = response.body().string();
                callback.onSuccess(code, responseBodyStr);
            }
        });
    }

    public interface HttpResponeseCallback {
        void onSuccess(int code, String responseBodyStr);
        void onFail(String msg);
    }
}
