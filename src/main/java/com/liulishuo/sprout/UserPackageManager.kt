/*
 * Fetches the child's purchased package state from the server as a Single. createSingle builds a
 * Retrofit service through Api and calls GET /users/child/package, and BaseSingleRequest drives
 * that Single. The response maps onto UserPackage, whose phonics and aix parts may be null, while
 * packageLevel is always present.
 */
package com.liulishuo.sprout

import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.utils.BaseSingleRequest
import io.reactivex.Single
import retrofit2.http.GET

object UserPackageManager : BaseSingleRequest<UserPackageManager.UserPackage>() {

    data class UserPackage(
        val phonics: Phonics?,
        val aix: Aix?,
        val packageLevel: Int
    ) : SPKeepable

    data class Aix(
        val paidServiceRestDurationSec: Int?,
        val voucherValidRestCnt: Int?,
        val voucherTotalRestCnt: Int?,
        val latestPackageStartAtSec: Int?
    ) : SPKeepable

    data class Phonics(
        val expired: Boolean,
        val expiresAt: Long
    ) : SPKeepable

    private interface PackageApi {
        @GET("/users/child/package")
        fun getUserPackage(): Single<UserPackage>
    }

    /**
     * Each call builds a fresh Retrofit service instance before issuing the request.
     */
    override fun createSingle(): Single<UserPackage> {
        return Api.createService(PackageApi::class.java)
            .getUserPackage()
    }
}
