package com.liulishuo.ums

import org.robolectric.annotation.Config
import android.app.Application
import android.content.Context
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the library alone, without the app's start
class UmsAgentTest {

    private val server = MockWebServer()
    private val batches = CopyOnWriteArrayList<JSONObject>()
    private val terminal = CopyOnWriteArrayList<String>()
    @Volatile private var collectStatus = 200

    @After
    fun tearDown() = server.shutdown()

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun actions(batch: JSONObject) = (0 until batch.getJSONArray("batch_data").length()).map {
        batch.getJSONArray("batch_data").getJSONObject(it).getJSONObject("payload").optString("action")
    }

    @Test
    fun eventsAreBatchedPostedAndFailuresReported() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path.startsWith("/ums/config") -> MockResponse().setBody("""{"batch_interval":30}""")
                request.path == "/data_collect" -> {
                    val batch = JSONObject(request.body.readUtf8())
                    if (!actions(batch).contains("")) batches += batch // heartbeats carry no action
                    MockResponse().setResponseCode(collectStatus)
                }
                request.path.startsWith("/terminal") -> MockResponse().also { terminal += request.path }
                else -> MockResponse().setResponseCode(404)
            }
        })
        server.start()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("umsconfig", Context.MODE_PRIVATE).edit()
            .putString("ums.host", server.url("/").toString()).commit()

        UmsAgent.getInstance().init(app, server.url("/ums/config").toString(), "normandy", "pw", "42",
            "test", "device-1", server.url("/terminal").toString())
        UmsEvent.trackPage("home", "main", mutableMapOf("tab" to "1"))
        UmsEvent.trackAction("tap", mapOf("button" to "start"))
        UmsEvent.onBackground()

        await("a batch") { batches.isNotEmpty() }
        val batch = batches[0]
        assertEquals("42", batch.getString("user_id"))
        assertEquals("device-1", batch.getJSONObject("common_data").getString("device_id"))
        assertEquals(listOf("client_init", "page_view", "tap", "client_sleep"), actions(batch))
        assertEquals("home", batch.getJSONArray("batch_data").getJSONObject(1).getJSONObject("payload").getString("page_name"))

        // A refused batch is reported to the terminal URL with its status and kept for a later try.
        collectStatus = 500
        UmsEvent.onAction("retry_me", HashMap())
        UmsEvent.onBackground()
        await("a failure report") { terminal.isNotEmpty() }
        assertTrue(terminal[0], terminal[0].contains("uid=42&status=500"))
        assertEquals(1, File(app.filesDir, "ums").listFiles()!!.size)
    }
}
