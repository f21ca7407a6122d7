/*
 * Retrofit endpoint that fetches an OSSToken, with a fixed scope query parameter.
 */
package com.liulishuo.sprout.oss

import retrofit2.Call
import retrofit2.http.GET

/**
 * 获取阿里云Oss的STS Token
 */

interface OSSApi {

    @GET("/aliyun/oss/token?scope=3")
    fun requestToken(): Call<OSSToken>

}
