/*
 * Tests host resolution through a chain of DNS-over-HTTP providers with a host filter, caching,
 * and ranking of addresses by measured speed. The first provider's server fails, so the answer
 * comes from the second, and the speed-test stub reports fixed round trips. Results are observed
 * through a callback, later reads come from the cache, and the ranking appears asynchronously. A
 * second test checks the record comparator and result expiry.
 */
package com.liulishuo.lingodns

import com.liulishuo.lingodns.query.provider.AliYunDnsProvider
import com.liulishuo.lingodns.speedtest.ISpeedTestProvider
import com.liulishuo.lingodns.speedtest.SpeedTestProviderSelector
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.ResultCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LingoDnsTest {

    @Test
    fun resolvesThroughNextProviderThenCachesAndRanksBySpeed() {
        // One 500 response, forcing the selector on to the next provider.
        val failing = MockWebServer().apply { enqueue(MockResponse().setResponseCode(500)); start() }
        val good = MockWebServer().apply {
            enqueue(MockResponse().setBody("""{"ips":["10.0.0.1","10.0.0.2"],"ttl":300}"""))
            start()
        }
        val rtts = mapOf("10.0.0.1" to 80, "10.0.0.2" to 20)
        val speedTest = object : ISpeedTestProvider {
            override fun measure(ips: List<String>, callback: ResultCallback<Map<String, Int>>): Cancellable {
                callback.onSuccess(ips.associateWith { rtts.getValue(it) })
                // The measurement is synchronous here, so there is nothing left to cancel.
                return Cancellable.Cancelled
            }
        }
        val builder = OkHttpClient.Builder()
        // The filter admits only hosts ending in ".service-a.example"; any other host is never
        // queried.
        val lingoDns = LingoDns(
            SimpleProviderSelector(listOf(
                AliYunDnsProvider(builder, "acct", "127.0.0.1:${failing.port}"),
                AliYunDnsProvider(builder, "acct", "127.0.0.1:${good.port}"),
            )),
            SpeedTestProviderSelector.create { speedTest },
            acceptFilter = Filter { it.endsWith(".service-a.example") },
        )

        val latch = CountDownLatch(1)
        var first: List<String>? = null
        lingoDns.observeDns("main.service-a.example") { first = it; latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        assertEquals(setOf("10.0.0.1", "10.0.0.2"), first!!.toSet())
        // The query path shows the account id and the host parameter sent to the provider.
        assertEquals("/acct/d?host=main.service-a.example", good.takeRequest().path)

        val deadline = System.currentTimeMillis() + 5000
        while (lingoDns.getDnsOrQuery("main.service-a.example") != listOf("10.0.0.2", "10.0.0.1")) {
            assertTrue("not ranked by speed", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
        // a host the filter rejects is never queried
        assertNull(lingoDns.getDnsOrQuery("other.example"))
        // Only one request reached the good server: later reads are served from the cache, and the
        // rejected host made no query.
        assertEquals(1, good.requestCount)
        failing.shutdown(); good.shutdown()
    }

    @Test
    fun recordsRankByRttThenByWilsonScore() {
        // Records without a round trip rank first, then ascending round trip. a and b tie at 10
        // with the same 90% success rate, and b wins because its 100 samples give a higher Wilson
        // score than a's 10.
        val sorted = listOf(
            DnsRecord("a", 10, successCount = 9, failureCount = 1),
            DnsRecord("b", 10, successCount = 90, failureCount = 10),
            DnsRecord("c", 5),
            DnsRecord("d", null),
        ).sortedWith(DnsRecord.comparator())
        assertEquals(listOf("d", "c", "b", "a"), sorted.map { it.ip })
        // A result stamped 81 seconds ago, with 100 as its ttl argument, already counts as
        // expiring before the full ttl runs out.
        assertTrue(DnsResult("sp", "x", emptyList(), 100, System.currentTimeMillis() - 81_000).isExpiring())
    }
}
