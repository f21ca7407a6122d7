/*
 * Checks BreakPointApiImp's resumable downloads against MockWebServer. The cases are resuming from
 * a partial file, falling back when the server sends the whole file, showing that setting the
 * encoding alone sends nothing, and sending Basic credentials. Each test waits on a latch that the
 * completion listener counts down, because the download runs asynchronously after start2.
 */
package com.liulishuo.brick.vendor

import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BreakPointApiImpTest {

    @Test
    fun aPartialFileIsResumedFromItsLength() {
        val server = MockWebServer()
        // A 206 answer holds only the missing part.
        server.enqueue(MockResponse().setResponseCode(206).setBody("world"))
        server.start()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "part.txt").apply { writeText("hello ") }
        val done = CountDownLatch(1)
        val download = BreakPointApiImp(1, server.url("/file.txt").toString(), file.path)
        download.setOnCompletedListener { done.countDown() }

        download.start2()

        assertTrue(done.await(10, TimeUnit.SECONDS))
        // "hello " is 6 bytes, so the range starts at offset 6. The body is appended, giving
        // "hello world".
        assertEquals("bytes=6-", server.takeRequest().getHeader("RANGE"))
        assertEquals("hello world", file.readText())
        assertEquals(BreakPointApi.STATE.COMPLETED, download.state)
        server.shutdown()
    }

    @Test
    fun aRangeAnsweredWithTheWholeFileReplacesThePartialFile() {
        val server = MockWebServer()
        // A 200 answer ignores the range and sends the whole file, so the download must overwrite
        // the partial file instead of appending to it.
        server.enqueue(MockResponse().setResponseCode(200).setBody("hello world"))
        server.start()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "whole.txt").apply { writeText("hello ") }
        val done = CountDownLatch(1)
        val download = BreakPointApiImp(1, server.url("/file.txt").toString(), file.path)
        download.setOnCompletedListener { done.countDown() }

        download.start2()

        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("hello world", file.readText())
        server.shutdown()
    }

    @Test
    fun choosingTheEncodingStartsNoDownload() {
        val server = MockWebServer()
        server.start()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "encoding.txt")
        val download = BreakPointApiImp(1, server.url("/file.txt").toString(), file.path)

        download.setEncoderType(BreakPointApi.EncoderType.GBK)

        // One second passes with no request, which shows that no download began.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
        assertEquals(BreakPointApi.STATE.NO_START, download.state)
        server.shutdown()
    }

    @Test
    fun credentialsAreSentAsOneBasicAuthorizationHeader() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("hello"))
        server.start()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "auth.txt")
        val done = CountDownLatch(1)
        val download = BreakPointApiImp(1, server.url("/file.txt").toString(), file.path)
        download.setCredentials("user", "pw")
        download.setOnCompletedListener { done.countDown() }
        // The error listener also releases the latch, so a failed download ends the wait early and
        // fails on the state check instead of timing out.
        download.setOnErrorListener { _, _ -> done.countDown() }

        download.start2()

        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(BreakPointApi.STATE.COMPLETED, download.state)
        // The request carries the Basic scheme's Authorization header for the given user and
        // password.
        assertEquals("Basic dXNlcjpwdw==", server.takeRequest().getHeader("Authorization"))
        assertEquals("hello", file.readText())
        server.shutdown()
    }
}
