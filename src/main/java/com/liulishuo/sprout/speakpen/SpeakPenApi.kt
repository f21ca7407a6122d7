/*
 * Retrofit endpoints for the pen under /api/talking_pen. They fetch the login signature and the
 * pen's record state, bind the pen with a serial number sent in the POST body, and unbind it with
 * a bodiless PUT. Each call returns an RxJava Observable of its response model.
 */
package com.liulishuo.sprout.speakpen

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface SpeakPenApi {

    /**
     * 该接口主要目的是用来获取记录笔登陆签名信息
     */
    @GET("/api/talking_pen/loginsign")
    fun getLoginSign(): Observable<SpeakPenLoginInfo>

    /**
     * 获取记录笔的状态
     */
    @GET("/api/talking_pen/record")
    fun getRecord(): Observable<SpeakPenStateModel>

    /**
     * 记录笔与用户进行配对
     */
    @POST("/api/talking_pen/bind")
    fun bind(@Body request: BindSpeakPenRequest): Observable<BindSpeakPenModel>

    /**
     * 记录笔与用户进行解绑
     */
    @PUT("/api/talking_pen/unbind")
    fun unbind(): Observable<UnbindSpeakPenModel>
}
