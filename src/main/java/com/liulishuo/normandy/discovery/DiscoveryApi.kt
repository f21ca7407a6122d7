/*
 * Retrofit endpoints for the discovery page, each returning an RxJava Single of its parsed model.
 */
package com.liulishuo.normandy.discovery

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface DiscoveryApi {
    @GET("/moldova/video/all")
    fun getMoldovaVideos(): Single<MoldovaModel>

    @GET("/lingokids/compatreaders/lessons/recommendation")
    fun getRecommendedReaders(): Single<DailyReadersModel>

    /**
     * Called with no arguments, this requests page 1 with 4 items per page.
     */
    @GET("/lingokids/goodnightstory/lessons")
    fun getGoodnightstory(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 4
    ): Single<Goodnightstory>
}
