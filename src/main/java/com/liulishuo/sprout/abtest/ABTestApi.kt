/*
 * Declares Retrofit GET endpoints that return RxJava Singles of A/B test choices. Two endpoints
 * look up one test by department, user id and test name; the second uses the modulus path. A third
 * endpoint fetches every choice for a user as a map from test name to variation name.
 */
package com.liulishuo.sprout.abtest

import com.liulishuo.sprout.SPKeepable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ABTestApi {
    @GET("/choice")
    fun getABTestResult(@Query("dept") dept: String,
                        @Query("userUid") userId: String,
                        @Query("abTestName") abTestName: String): Single<ABTestResult>

    @GET("/choice/modulus")
    fun getABTestResultWithModulus(@Query("dept") dept: String,
                                   @Query("userUid") userId: String,
                                   @Query("abTestName") abTestName: String): Single<ABTestResult>

    data class ABTestResult(val abTestVariationName: String) : SPKeepable

    @GET("/chooseAll")
    fun getAllChoices(@Query("userUid") userId: String): Single<Map<String, String>>
}
