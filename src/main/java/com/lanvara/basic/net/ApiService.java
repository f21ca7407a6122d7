/*
 * Retrofit endpoints, each a POST to a URL passed per call, that emit the reply as a JSONObject
 * through an RxJava Observable; post takes a ready form or raw body, and update sends a two-part
 * multipart request.
 */
package com.lanvara.basic.net;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    @POST
    Observable<JSONObject> post(@Url String url, @Body FormBody requestBody);

    @POST
    Observable<JSONObject> post(@Url String url, @Body RequestBody requestBody);

    @POST
    @Multipart
    Observable<JSONObject> update(
            @Url String url,
            @Part MultipartBody.Part value,
            @Part MultipartBody.Part file);
}
