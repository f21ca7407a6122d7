/*
 * Declares a Retrofit text-to-speech endpoint: a GET to /aix/tts with six query parameters, whose
 * response body arrives as a ByteArray through an RxJava Single.
 */
package com.liulishuo.sprout.base

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface BaseApi {
    /**
     * 文本转语音
     */
    @GET("/aix/tts")
    fun tts(@Query("input") input: String,
            @Query("inputType") inputType: String,
            @Query("voiceLanguage") voiceLanguage: String,
            @Query("voiceName") voiceName: String,
            @Query("audioEncoding") audioEncoding: String,
            @Query("audioSampleRate") audioSampleRate: Int): Single<ByteArray>
}
