/*
 * Checks that ABTestClient runs exactly one branch callback for an experiment: the branch the
 * request names, or the default branch when the request fails. choose builds a fresh client for
 * each answer and returns the names of the branches whose onChosen ran, in order.
 */
package com.liulishuo.sprout

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.liulishuo.sprout.abtest.abtestbase.ABTestClient
import com.liulishuo.sprout.abtest.abtestbase.IABTestRequest
import com.liulishuo.sprout.abtest.abtestbase.OnABChoiceCallBack
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ABTestClientTest {

    /**
     * Both single-test methods return the same Single, so the result does not depend on which one
     * the client calls. requestAll answers with an empty map.
     */
    private class Request(private val answer: Single<String>) : IABTestRequest {
        override fun requestAll(): Single<Map<String, String>> = Single.just(emptyMap())
        override fun requestTest(testName: String) = answer
        override fun requestTestAlt(testName: String) = answer
    }

    private fun choose(answer: Single<String>): List<String> {
        val context: Context = RuntimeEnvironment.getApplication()
        val client = ABTestClient.Builder()
            .setRequest(Request(answer))
            .setPreferences(context.getSharedPreferences("ab", Context.MODE_PRIVATE))
            .setContext(context)
            .build()
        val ran = mutableListOf<String>()
        // Each callback is built with its branch name and appends that name to ran when chosen.
        val branches = arrayOf("plain", "colourful").map { name ->
            object : OnABChoiceCallBack(name) {
                override fun onChosen() {
                    ran += name
                }
            }
        }.toTypedArray()
        // ran is returned straight after start with no waiting, so the choice is expected to be
        // made and run during start.
        client.create("home_style", "plain", branches).start()
        return ran
    }

    @Test
    fun theServersChoiceRunsItsBranchAndAFailedRequestRunsTheDefault() {
        assertEquals(listOf("colourful"), choose(Single.just("colourful")))
        // The failed request makes the client fall back to "plain", the default passed to create.
        assertEquals(listOf("plain"), choose(Single.error(RuntimeException("offline"))))
    }
}
