/*
 * Static facade over the RetrofitRequest singleton. Each call forwards to it with
 * String.valueOf(context) as the request tag, so requests started with one Context can later be
 * cancelled together by calling stopHttpRequest with that same Context.
 */
package com.lanvara.basic.net;

import android.content.Context;

import com.lanvara.basic.bean.ResultSupport;

import java.util.Map;

public class HttpRequest {

    /**
     * 调用该初始化方法
     */
    public static void init(Context context) {
        RetrofitRequest.getInstance().init(context);
    }

    public static void stopAllHttpRequest() {
        RetrofitRequest.getInstance().stopAllHttpRequest();
    }

    public static void stopHttpRequest(Context context) {
        RetrofitRequest.getInstance().stopHttpRequest(String.valueOf(context));
    }

    /**
     * Uses DataBuilder's shared object builder, which expects data in the reply to be a JSON
     * object.
     */
    public static void post(Context context, String url, Object data, ResultListener listener) {
        post(context, url, data, DataBuilder.getObjectDataBuilder(), listener);
    }

    public static void post(Context context, String url, Object data, ResultBuilder resultBuilder, ResultListener listener) {
        RetrofitRequest.getInstance().post(String.valueOf(context), url, data, resultBuilder, listener);
    }

    public static void postForm(Context context, String url, Map<String, String> params, ResultBuilder resultBuilder, ResultListener listener) {
        RetrofitRequest.getInstance().postForm(String.valueOf(context), url, params, resultBuilder, listener);
    }

    /**
     * imagePath names the local file to upload and mediaType its content type; data travels as
     * JSON in a separate part.
     */
    public static void update(Context context, String url, String imagePath, String mediaType, Object data, ResultBuilder resultBuilder, ResultListener listener) {
        RetrofitRequest.getInstance().update(String.valueOf(context), url, imagePath, mediaType, data, resultBuilder, listener);
    }

    /**
     * Converts one raw response into a ResultSupport. RetrofitRequest calls it on the io thread,
     * and an exception thrown here reaches the listener through the onError mapping.
     */
    public static abstract class ResultBuilder<T> {
        protected abstract ResultSupport buildResult(T response);
    }
}
