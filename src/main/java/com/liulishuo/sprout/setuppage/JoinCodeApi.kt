/*
 * Retrofit API that fetches join codes through an RxJava Single, with request and response types
 * that mark themselves SPKeepable.
 */
package com.liulishuo.sprout.setuppage

import com.liulishuo.sprout.SPKeepable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface JoinCodeApi {
    /**
     * The three query values are sent as URL parameters of the GET request.
     */
    @GET("/api/v1/online_group/join_codes")
    fun fetchJoinCodes(
        @Query("limit") limit: Int,
        @Query("courseTypes") courseTypes: Int,
        @Query("isExpired") isExpired: Boolean
    ): Single<JoinCodesResponse>

    /**
     * Its defaults mirror fetchJoinCodes' parameters, but the method takes plain values, not this
     * object.
     */
    data class JoinCodesRequest(
        val courseTypes: Int = 8,
        val isExpired: Boolean = false,
        val limit: Int = 1
    ) : SPKeepable

    data class JoinCodesResponse(
        var joinCodes: List<JoinCodes>
    ) : SPKeepable

    data class JoinCodes(
        var courseTypes: Int,
        var isUsed: Boolean,
        var isExpired: Boolean,
        var code: String
    ) : SPKeepable
}
