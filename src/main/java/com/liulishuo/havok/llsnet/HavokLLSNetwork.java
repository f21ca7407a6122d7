/*
 * Registers a push token with a backend by sending a PUT form request to baseUrl + "/users/push".
 * The request can run blocking through bind, or on a background thread through bindAsync, which
 * reports the result to a Callback. The form carries the current Havok instance's name as
 * "conduit" and the token, and adds alias and tags only when they are non-null. Only an HTTP 200
 * counts as success; any other status or an IOException gives false.
 */
package com.liulishuo.havok.llsnet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.havok.Havok;
import com.liulishuo.havok.HavokLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HavokLLSNetwork {

    private static final String TAG = "HavokLLSNetwork";

    public interface Callback {
        void onBindResult(boolean success, @NonNull String token, @Nullable String alias, @Nullable String tags);
    }

    @NonNull
    private final OkHttpClient client;
    private final Executor executor;
    @NonNull
    private final String baseUrl;

    public HavokLLSNetwork(@NonNull String baseUrl) {
        this(baseUrl, new OkHttpClient());
    }

    public HavokLLSNetwork(@NonNull String baseUrl, @NonNull OkHttpClient client) {
        this.client = client;
        this.baseUrl = baseUrl;
        // A cached pool reuses idle threads and creates a new one whenever all are busy, so
        // concurrent bindAsync calls never queue behind each other.
        this.executor = Executors.newCachedThreadPool(new Utils.NetworkThreadFactory());
    }

    public void bindAsync(@NonNull final Callback callback, @NonNull final String token, @Nullable final String alias, @Nullable final String tags) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the executor thread, not the caller's. It gets back the
                // same token, alias and tags, so a caller with several bindings in flight can tell
                // which one finished.
                callback.onBindResult(bind(token, alias, tags), token, alias, tags);
            }
        });
    }

    public boolean bind(@NonNull String token, @Nullable String alias, @Nullable String tags) {
        try {
            FormBody.Builder bodyBuilder = new FormBody.Builder()
                    .add("conduit", Havok.getInstance().getName())
                    .add("conduitToken", token);
            if (alias != null) {
                bodyBuilder.add("conduitAlias", alias);
            }
            if (tags != null) {
                bodyBuilder.add("conduitTags", tags);
            }

            Request request = new Request.Builder()
                    .url(baseUrl + "/users/push")
                    .put(bodyBuilder.build())
                    .build();
            HavokLog.d(TAG, request.toString());

            Response response = client.newCall(request).execute();
            // Only exactly 200 is success; a 201 or 204 from the server still makes bind return
            // false.
            if (response.code() == 200) {
                return true;
            }
            HavokLog.d(TAG, "bind failed with " + response.code() + " " + request.body());
        } catch (MalformedURLException e) {
            HavokLog.e(TAG, "bind failed", e);
        } catch (IOException e) {
            HavokLog.e(TAG, "bind failed", e);
        }
        return false;
    }

}
