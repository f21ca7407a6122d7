/*
 * Retrofit interface with two parameterless GET calls. Each emits the raw HTTP response as an
 * RxJava Observable.
 */
package com.liulishuo.share.api;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public interface WechatApiService {
    @GET("sns/oauth2/access_token")
    Observable<Response<ResponseBody>> requestAccessToken();

    @GET("sns/userinfo")
    Observable<Response<ResponseBody>> requestUserInfo();
}
