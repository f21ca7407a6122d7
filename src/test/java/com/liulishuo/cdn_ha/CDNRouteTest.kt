/*
 * Checks CDN failover and configuration refresh timing. A local server fails with 503 for one host
 * and answers for any other, echoing the Host header. Every host name resolves to loopback, and
 * the route provider's interceptor sits in the OkHttp client so a failing host can be swapped for
 * an alternative. A second test checks that a loader serves an aging value while it reloads.
 */
package com.liulishuo.cdn_ha

import java.net.InetAddress
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CDNRouteTest {

    @Test
    fun failingHostIsPenalizedAndTheNextOneUsed() {
        val server = MockWebServer()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.getHeader("Host")!!.startsWith("a.cdn.test")) MockResponse().setResponseCode(503)
                else MockResponse().setBody("from " + request.getHeader("Host")!!.substringBefore(':'))
        })
        server.start()
        val config = CDNConfig("qiniu", "assets")
        val provider = CDNRouteProvider(
            load = { it(listOf(config to listOf(CDNHost("a.cdn.test", 10, null), CDNHost("b.cdn.test", 5, null)))) },
            enabled = { true },
        )
        val client = OkHttpClient.Builder()
            .dns(object : Dns {
                // Every CDN host name resolves to the local server, so the Host header alone
                // decides the response.
                override fun lookup(hostname: String) = listOf(InetAddress.getByName("127.0.0.1"))
            })
            .addInterceptor(provider.interceptor())
            .build()

        val body = client.newCall(Request.Builder().url("http://a.cdn.test:${server.port}/x.png").build())
            .execute().body()!!.string()

        assertEquals("from b.cdn.test", body)
        // After the failure, b ranks ahead of a among a's alternatives.
        assertEquals(listOf("b.cdn.test", "a.cdn.test"), provider.findAlternatives("a.cdn.test")!!.map { it.host.host })
        // One 503 leaves a penalty of exactly 1 on the last monitored host of the config.
        assertEquals(1, provider.state.get().configToMonitoredHosts[config]!!.last().stat.penalty)
        server.shutdown()
    }

    @Test
    fun configOlderThanFreshButNotStaleIsReturnedWhileReloading() {
        var loads = 0
        // Fresh for 50 ms, stale after 60 s: the first read finds nothing yet and starts a load,
        // and after 100 ms the value is past fresh but not stale, so it is returned while a second
        // load runs, giving 2 loads.
        val loader = ConfigLoader<String>(freshMillis = 50, staleMillis = 60_000) { loads++; it("config") }
        assertNull(loader.value)
        Thread.sleep(100)
        assertEquals("config", loader.value)
        assertEquals(2, loads)
    }
}
