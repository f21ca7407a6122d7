/*
 * Retrofit interface for home screen requests, each returned as an RxJava Observable. It covers a
 * paged class list filtered by class state, the user, the coin balance, punch-in state (genus
 * defaults to 1) and the state of one lesson chosen by lesson id and class type.
 */
package com.liulishuo.normandy.home

import com.liulishuo.normandy.personalcenter.Coin
import com.liulishuo.sprout.User
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ClassHomeApi {
    @GET("/class/list")
    fun fetchClassList(
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int,
        @Query("classState") classState: Int
    ): Observable<ClassListResponse>

    @GET("/users")
    fun fetchUser(): Observable<User>

    // 获取用户金币
    @GET("/users/coin")
    fun fetchCoin(): Observable<Coin>

    // 获取用户打卡状态
    @GET("/punch_in/state")
    fun getPunchInState(@Query("genus") genus:Int = 1): Observable<PunchInStateResponse>

    // 获取课程的状态
    @GET("/class/state")
    fun fetchClassState(@Query("lessonId") lessonId: String, @Query("classType") classType:Int): Observable<ClassState>

}
