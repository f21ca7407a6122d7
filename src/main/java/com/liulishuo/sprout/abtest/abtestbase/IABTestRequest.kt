/*
 * Fetches A/B test results as RxJava Singles, either for one test or for all of them.
 */
package com.liulishuo.sprout.abtest.abtestbase

import io.reactivex.Single

interface IABTestRequest {

  fun requestAll(): Single<Map<String, String>>

  fun requestTest(testName: String): Single<String>

  fun requestTestAlt(testName: String): Single<String>
}
