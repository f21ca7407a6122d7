/*
 * Appends a fixed set of query parameters to the URL of every request that passes through an
 * OkHttp client. Callers fill the two maps before the client runs. intercept then rebuilds each
 * request's URL from both maps and passes the new request down the chain.
 */
package com.liulishuo.share.wechat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class QueryParamsInterceptor implements Interceptor {
    private final Map<String, String> mParams = new HashMap<>();
    /**
     * Values in this map are treated as already percent-encoded, so OkHttp does not escape them
     * again.
     */
    private final Map<String, String> encodedParams = new HashMap<>();

    public void addQueryParam(String name, String value) {
        mParams.put (name, value);
    }
    public void addQueryParams(Map<String, String> params){
        mParams.putAll(params);
    }

    public void addEncodedQueryParam(String name, String value) {
        encodedParams.put (name, value);
    }

    public void addEncodedQueryParams(Map<String, String> params){
        encodedParams.putAll(params);
    }
    @Override
    public Response intercept(Chain chain) throws IOException {

        HttpUrl.Builder urlBuilder = chain.request().url().newBuilder();
        if (!mParams.isEmpty()) {
            // Parameters are appended, not replaced, so a name already in the URL appears twice;
            // for example, ?x=1 plus {code: "a b"} becomes ?x=1&code=a%20b.
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        if (!encodedParams.isEmpty()) {
            for (Map.Entry<String, String> entry : encodedParams.entrySet()) {
                urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        HttpUrl url = urlBuilder.build();
        Request request = chain.request ().newBuilder().url(url).build();
        return chain.proceed(request);
    }
}
