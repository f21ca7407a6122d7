/*
 * Implements IABTestRequest over ABTestApi for the fixed department "SPROUT" and maps each result
 * to its variation name. requestTestAlt uses the modulus endpoint, and requestAll makes no call
 * and yields an empty map.
 */
package com.liulishuo.sprout.abtest

import com.liulishuo.sprout.User
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.abtest.abtestbase.IABTestRequest
import com.liulishuo.sprout.api.Api
import io.reactivex.Single

class SproutABTestRequest : IABTestRequest {

    private val api = Api.createRemoteService(ABTestApi::class.java)

    private val userId: Long
        get() {
            // This getter runs on every access and blocks the calling thread; no user, or a login
            // that is not numeric, gives 0.
            val user = UserManager.observeUser().blockingGet()
            return user?.login?.toLongOrNull() ?: 0
        }

    override fun requestAll(): Single<Map<String, String>> {
        return Single.just(mapOf())
    }

    override fun requestTest(name: String): Single<String> {
        return api.getABTestResult("SPROUT", userId.toString(), name)
                .map { it.abTestVariationName }
    }

    override fun requestTestAlt(name: String): Single<String> {
        return api.getABTestResultWithModulus("SPROUT", userId.toString(), name)
                .map { it.abTestVariationName }
    }
}
