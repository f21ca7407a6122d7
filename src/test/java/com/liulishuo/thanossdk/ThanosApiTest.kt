/*
 * Runs the Thanos SDK against a MockWebServer that plays the collector. /config answers with the
 * server's own address as host, a 60 s heartbeat and the current onlyWifi flag; /upload keeps each
 * body and answers with uploadStatus. The single test initialises the SDK and produces several
 * kinds of records. It waits until they appear in the store's "current" file, then calls
 * foreground to start uploads and decodes them with records. uploadStatus and onlyWifi are read on
 * the server's dispatch thread and changed between the three phases: a successful upload, failing
 * uploads, and a Wi-Fi-only config over a mobile network.
 */
package com.liulishuo.thanossdk

import org.robolectric.annotation.Config
import android.app.Application
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.Fragment
import com.liulishuo.thanos.performance.PagePerformCollection
import android.view.View
import com.liulishuo.thanos.launch.time.CollectAppLaunchTime
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.api.ThanosConfigApi
import com.liulishuo.thanossdk.api.api
import com.liulishuo.thanossdk.api.internalApi
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import thanos.AppLaunchTime
import thanos.ClientLog
import thanos.ClientPageEvent
import thanos.Thanos

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the library alone, without the app's start
class ThanosApiTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server.
     */
    private val server = MockWebServer()
    /**
     * Written on the server's dispatch thread and read by the test thread.
     */
    private val uploads = CopyOnWriteArrayList<ByteArray>()
    /**
     * Volatile because the test thread changes it between phases while the dispatcher reads it.
     */
    @Volatile private var uploadStatus = 200
    @Volatile private var onlyWifi = false

    @After
    fun tearDown() = server.shutdown()

    /** The collector: its config answer, and uploads kept so the test can read them. */
    private fun startCollector() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // Matched by prefix, so a config request with a query string still matches.
                request.path.startsWith("/config") -> MockResponse().setBody(
                    """{"host":"${server.url("").toString().trimEnd('/')}","heartbeatInterval":60,"onlyWifi":$onlyWifi}"""
                )
                request.path == "/upload" -> {
                    // readByteArray consumes the recorded body; the raw multipart bytes are kept
                    // for records to parse.
                    uploads += request.body.readByteArray()
                    MockResponse().setResponseCode(uploadStatus)
                }
                else -> MockResponse().setResponseCode(404)
            }
        })
        server.start()
    }

    /**
     * Polls every 20 ms without pumping the looper and fails after 10 s, naming what it waited
     * for.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** The varint-delimited Thanos records of the uploaded multipart body. */
    private fun records(body: ByteArray): List<Thanos> {
        // ISO-8859-1 maps each byte to exactly one char, so indexes found in text are also byte
        // offsets in body.
        val text = String(body, Charsets.ISO_8859_1)
        // The payload starts after the first blank line, the one that ends the part's headers.
        val start = text.indexOf("\r\n\r\n") + 4
        // It ends before the last "\r\n--", which opens the closing boundary.
        val end = text.lastIndexOf("\r\n--")
        val buffer = Buffer().write(body, start, end - start)
        val result = mutableListOf<Thanos>()
        while (!buffer.exhausted()) {
            // Base-128 varint, least significant group first; a set high bit means another byte
            // follows, e.g. 0xAC 0x02 gives 44 + (2 shl 7) = 300.
            var length = 0
            var shift = 0
            do {
                val b = buffer.readByte().toInt()
                length = length or ((b and 0x7f) shl shift)
                shift += 7
            } while (b and 0x80 != 0)
            // Reads exactly length bytes and decodes them as one record; the loop stops when the
            // payload is used up.
            result += Thanos.ADAPTER.decode(buffer.readByteArray(length.toLong()))
        }
        return result
    }

    private fun initThanos(context: Context) {
        // The host is written with commit, so it is saved before init runs; the first request the
        // server sees is then checked to be the config call.
        context.getSharedPreferences("thanosConfig", Context.MODE_PRIVATE).edit()
            .putString("host", server.url("").toString().trimEnd('/')).commit()
        api.init(context, "normandy", "device-1", "secret", null, OkHttpClient.Builder(), false,
            ThanosConfigApi.Builder().build())
        // A null internalApi counts as not yet ready.
        await("the log store to start") { internalApi?.isInitialized() == true }
    }

    private fun foreground() {
        api.onForeground()
        // A real pause so the SDK's threads can handle the foreground event before the clock
        // moves.
        Thread.sleep(200)
        // Robolectric's clock only moves when told to, so the upload delay is passed by advancing
        // it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
    }

    @Test
    fun recordsAreStoredAndUploaded() {
        startCollector()
        val context = RuntimeEnvironment.getApplication()
        initThanos(context)
        // The first request within 5 s must be the config call, sent with Basic authorisation.
        val auth = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertTrue(auth.path.startsWith("/config"))
        assertTrue(auth.getHeader("Authorization")!!.startsWith("Basic "))

        api.info("Test", "hello thanos")
        // Cold launch starts at 1,000 and the activity starts at 1,700; the upload check expects a
        // duration of 1,700 − 1,000 = 700.
        CollectAppLaunchTime.onColdLaunchStart(1_000)
        CollectAppLaunchTime.onInitializeEnd(1_100)
        CollectAppLaunchTime.onCreateEnd(1_250)
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // "page" is the activity's page id; the fragment below is expected under it as "page#tab".
        ThanosActivityLifeCycle.onActivityCreated(activity, 1_300, "page")
        ThanosActivityLifeCycle.onActivityStarted(activity, 1_700, "page")
        HookActionEvent.onViewClick(View(activity))
        api.report("pinning", 7, "chain")
        val page = PagePerformCollection.onSetContentView(activity, View(activity))
        page.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        ThanosFragmentLifeCycle.dispatchUserVisibleHint(Fragment(), 1_800, "tab", true)
        val dir = File(context.filesDir, "thanos")
        // The store is the first subfolder of filesDir/thanos.
        val store = dir.listFiles()!!.first { it.isDirectory }
        val expected = listOf("hello thanos", "AppLaunchTime", "ClientActionEvent", "ClientError",
            "ClientPagePerformance", "NetworkMetrics", "page#tab")
        await("the records in the store") {
            // ISO-8859-1 reads any bytes without failing and keeps the ASCII names searchable; a
            // missing file counts as empty text.
            val text = File(store, "current").takeIf { it.exists() }?.readText(Charsets.ISO_8859_1).orEmpty()
            expected.all { text.contains(it) }
        }

        // A return to the foreground uploads after the first-upload delay of 5 s.
        foreground()
        await("an upload") { uploads.isNotEmpty() }
        // Only the first upload is decoded.
        val all = records(uploads[0])
        // associateBy keeps the last record of each name, which is enough for the single-instance
        // checks.
        val byName = all.associateBy { it.message_name }
        assertEquals("hello thanos", ClientLog.ADAPTER.decode(byName.getValue("ClientLog").message_bytes).message_body)
        val launch = AppLaunchTime.ADAPTER.decode(byName.getValue("AppLaunchTime").message_bytes)
        assertEquals(AppLaunchTime.LaunchType.COLD, launch.type)
        // 700, from the launch times given above.
        assertEquals(700L, launch.cold_launch_duration_usec)
        assertTrue(byName.keys.containsAll(listOf("ClientActionEvent", "ClientError", "ClientPagePerformance", "NetworkMetrics")))
        // A fragment made visible is a page that appears, under its activity's page.
        val pages = all.filter { it.message_name == "ClientPageEvent" }.map { ClientPageEvent.ADAPTER.decode(it.message_bytes) }
        assertTrue(pages.any { it.page_id == "page#tab" && it.status == ClientPageEvent.PageStatus.APPEAR })
        // After a successful upload no .thanos file remains anywhere under the folder.
        await("the uploaded file to be deleted") { dir.walk().none { it.name.endsWith(".thanos") } }

        // Failed uploads stop after the third file of a batch, and the files stay for later.
        uploadStatus = 500
        (1..5).forEach { File(store, "000$it.thanos").writeBytes(byteArrayOf(1, 0)) }
        // Counted before the failing phase, so only its uploads are compared.
        val before = uploads.size
        foreground()
        // Exactly three attempts; the extra half-second then shows that no fourth one follows.
        await("three failed uploads") { uploads.size - before == 3 }
        Thread.sleep(500)
        assertEquals(3, uploads.size - before)
        // All five files are still there after the failed attempts.
        assertTrue((1..5).all { File(store, "000$it.thanos").exists() })

        // With the remote config set to Wi-Fi only, nothing is uploaded over a mobile network.
        uploadStatus = 200
        // Only the next config answer carries the new flag; the config already fetched still has
        // it off.
        onlyWifi = true
        // Counted now, so the wait below sees a config request made after the flag changed.
        val configs = server.requestCount
        // Changing the user ID is what makes the SDK fetch its config again.
        api.updateUserId(context, 42)
        await("the config") { server.requestCount > configs }
        // A pause before the network is switched, so the new config can take effect.
        Thread.sleep(300)
        val cm = context.getSystemService(ConnectivityManager::class.java)
        // Marks the active network as cellular only.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR) })
        val sent = uploads.size
        foreground()
        Thread.sleep(1000)
        // A full second after the return to the foreground, no new upload has been made.
        assertEquals(sent, uploads.size)
    }
}
