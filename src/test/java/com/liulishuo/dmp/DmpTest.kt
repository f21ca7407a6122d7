/*
 * Fetches content boxes for given box ids against a stub server that the JVM is pointed at. Each
 * test starts the server, which rewires proxy settings, and tear-down closes it and clears those
 * properties. The test seeds a canned network response under the server's shared state,
 * initializes DMP, and waits on a queue for the callback's success or error.
 */
package com.liulishuo.dmp

import com.google.gson.JsonParser
import com.liulishuo.dmp.callback.DMPCallback
import com.liulishuo.dmp.model.ErrorResult
import com.liulishuo.dmp.model.RussellParams
import com.liulishuo.dmp.model.SuccessResult
import com.liulishuo.dmp.report.DMP
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class DmpTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Returns the server after it has redirected the JVM's outgoing HTTP to itself.
        server = StubServer.start().pointJvmAtIt()
    }

    @After
    fun tearDown() {
        server.close()
        // The proxy host properties set when the server started would otherwise route later tests'
        // traffic to a closed server.
        System.clearProperty("http.proxyHost")
        System.clearProperty("https.proxyHost")
    }

    @Test
    fun boxesAreFetchedForTheAskedIds() {
        // The server's handler threads read this state, so the seed is written under its lock.
        synchronized(server.state) {
            server.state.add("network", JsonParser.parseString("""{"dmpBoxes": [
                {"boxId": 1, "frequencyPeriodSec": 86400, "contents": [{"resourceId": 10, "strategyId": 1, "frequencyPeriodSec": 86400, "resContent": "banner"}]},
                {"boxId": 2, "contents": []}]}"""))
        }
        DMP.init(RuntimeEnvironment.getApplication(), "APP", DMP.DMPInitParams(enabled = true))
        val results = LinkedBlockingQueue<Any>()
        val callback = object : DMPCallback {
            override fun onSuccess(result: SuccessResult) { results.add(result) }
            override fun onError(error: ErrorResult) { results.add(error) }
        }
        // Asks only for box 1, although the canned response holds boxes 1 and 2.
        DMP.fetchBoxes(RussellParams("token", "APP", "d1", "s1"), "user-1", listOf(1), "home", null, null, callback)
        val result = results.poll(10, TimeUnit.SECONDS)
        // Only box 1 comes back, so the result is limited to the asked ids.
        assertEquals(1, (result as SuccessResult).data.length())
        assertEquals(1, result.data.getJSONObject(0).getInt("boxId"))
        DMP.modCount("user-1", 1, 1, 1)
    }
}
