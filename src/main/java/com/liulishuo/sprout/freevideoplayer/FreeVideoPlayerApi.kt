/*
 * Retrofit GET endpoint that takes a video id as a query parameter and emits, through an Rx
 * Single, a QR code URL and a share URL.
 */
package com.liulishuo.sprout.freevideoplayer

import com.liulishuo.sprout.SPKeepable

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface FreeVideoPlayerApi {

    @GET("/moldova/video/share/wechat")
    fun fetchShareQrData(
        @Query("id") videoId: String
    ): Single<QRData>

    data class QRData(
        val qrCodeUrl: String,
        val url: String
    ) : SPKeepable
}
