/*
 * Checks that LingoDns and CDNRouteProvider, created as the app creates them, read their data from
 * a StubServer. The test seeds the server's shared state with one HTTP-DNS answer and one CDN
 * bucket, then waits for each library to report it. setUp starts the server and points the JVM at
 * it. tearDown closes the server and clears the proxy properties, so later tests reach their hosts
 * directly.
 */
package com.liulishuo.network

import org.robolectric.annotation.Config
import android.app.Application
import com.google.gson.JsonParser
import com.liulishuo.cdn_ha.App
import com.liulishuo.cdn_ha.CDNRouteProvider
import com.liulishuo.cdn_ha.create
import com.liulishuo.lingodns.LingoDns
import com.liulishuo.lingodns.hook.createLingoDns
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * The libraries as the app creates them, against the server stand-in's HTTP-DNS and CDN routes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the library alone, without the app's start
class NetworkStubServerTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start().pointJvmAtIt()
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("http.proxyHost")
        System.clearProperty("https.proxyHost")
    }

    @Test
    fun appsDnsAndCdnRoutesLoadFromTheServer() {
        // The server reads state from its own threads, so edits are made while holding its lock.
        synchronized(server.state) {
            server.state.add("network", JsonParser.parseString("""{"dns": {"main.service-a.example": ["10.1.2.3"]},
                "cdn": [{"provider": "p", "bucket": "b", "hosts": [{"host": "a.cdn-a.example", "weight": 5},
                {"host": "b.cdn-a.example", "weight": 10}]}]}"""))
        }
        val lingoDns = LingoDns.createLingoDns(RuntimeEnvironment.getApplication(), "device-1", "acct", "257", "key") {
            // The predicate picks which hosts go through this DNS; the host observed below matches
            // it.
            it.endsWith(".service-a.example")
        }
        val resolved = CountDownLatch(1)
        var ips: List<String>? = null
        lingoDns.observeDns("main.service-a.example") { ips = it; resolved.countDown() }
        // The observer is called back asynchronously, so the latch waits up to 10 s for the first
        // answer.
        assertTrue(resolved.await(10, TimeUnit.SECONDS))
        assertEquals(listOf("10.1.2.3"), ips)

        val cdn = CDNRouteProvider.create(App.LLSAPP, "device-1")
        val deadline = System.currentTimeMillis() + 10_000
        var hosts: List<String>? = null
        // CDN routes arrive in the background: the loop polls every 50 ms for up to 10 s and fails
        // with "no CDN routes" if none arrive.
        while (hosts == null) {
            assertTrue("no CDN routes", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
            hosts = cdn.findAlternatives("a.cdn-a.example")?.map { it.host.host }
        }
        // The heavier host, with weight 10, is expected before the one with weight 5.
        assertEquals(listOf("b.cdn-a.example", "a.cdn-a.example"), hosts)
    }
}
