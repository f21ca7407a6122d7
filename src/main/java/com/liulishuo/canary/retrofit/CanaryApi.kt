/*
 * Retrofit endpoints to fetch the canary and join it, each returning a Single with one parsed body
 * or an error.
 */
package com.liulishuo.canary.retrofit

import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.Join
import com.liulishuo.canary.data.bean.JoinBody
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CanaryApi {
    /**
     * A null params, the default, leaves that query parameter out.
     */
    @GET("api/v1/canary")
    fun fetchCanary(
        @QueryMap queryMap: Map<String, String>,
        @Query("params") params: Map<String, String>? = null
    ): Single<Canary>

    @PUT("api/v1/canary/join")
    fun join(@Body body: JoinBody): Single<Join>
}
