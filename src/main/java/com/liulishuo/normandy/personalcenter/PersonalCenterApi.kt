/*
 * A Retrofit interface whose two GET calls each return an RxJava Observable, one for the coin
 * count and one for class statistics.
 */
package com.liulishuo.normandy.personalcenter

import io.reactivex.Observable
import retrofit2.http.GET

interface PersonalCenterApi {

    //获取金币数
    @GET("/users/coin")
    fun getCoin(): Observable<Coin>
    //获取班级统计信息
    @GET("/user/class/statistics")
    fun getClassStatistics(): Observable<ClassStatisticsResponse>

    //该接口负责与服务端进行通信，获取金币数和班级统计信息。
}
