/*
 * Runs core services through the app's own entry points against the stub server inherited from
 * CoreServerBase. Bridge calls are dispatched by tag to a RecordingPage, and each test waits until
 * the page records the answer for that callback name. Config values and DMP boxes are seeded into
 * server.state before the app asks for them. Analytics results are read back from what the server
 * stored. The server's threads also touch server.state, so every read and write of it here holds
 * its lock.
 */
package com.liulishuo.sprout

import android.Manifest
import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.lingococos2dx.jsbridge.BaseJsBridge
import com.liulishuo.lingococos2dx.jsbridge.JsBridgeDispatcher
import com.liulishuo.sprout.analytics.UmsAnalytics
import com.liulishuo.sprout.crash.CrashHandler
import com.liulishuo.sprout.dmp.DMPManager
import com.liulishuo.sprout.jsbridge.DivaBridge
import com.liulishuo.sprout.jsbridge.GenerateTTS
import com.liulishuo.sprout.jsbridge.GenerateTTSBridge
import com.liulishuo.sprout.jsbridge.RecordingPage
import com.liulishuo.sprout.sensorsdata.SensorsEventHelper
import com.liulishuo.sprout.setuppage.AdvancedSetupActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.ums.UmsEvent
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The core's services as the app reaches them (app:K): the remote config a screen reads, a game's text to speech
 * and a page's DMP boxes through their JS bridges, a crash reported to analytics on the next start, and a tap
 * tracked for Sensors.
 */
@RunWith(RobolectricTestRunner::class)
class CoreServicesTest : CoreServerBase() {
    /**
     * One page per test instance. It is detached after each test so no bridge stays attached under
     * the tag into the next test.
     */
    private val page = RecordingPage()

    @After
    fun detach() = page.detach()

    /** What the page got for [callbackId]: the arguments after the call id. */
    private fun call(bridge: BaseJsBridge, method: String, params: String): String {
        // Attaches the bridge under the fixed tag that dispatch routes by. The answer is keyed by
        // "on_" plus the method name: generateTTS answers on on_generateTTS.
        page.attach(bridge, "core_tag")
        JsBridgeDispatcher.dispatch("core_tag", method, params, "on_$method")
        var answer: String? = null
        // await only returns once the block yields true, so answer is non-null when it is read
        // below.
        await { answer = page.answer("on_$method"); answer != null }
        return answer!!
    }

    /**
     * Returns the server's "network" object, adding an empty one first when it is absent, so
     * seeding code can add to it directly.
     */
    private fun network(): JsonObject = synchronized(server.state) {
        server.state.getAsJsonObject("network") ?: JsonObject().also { server.state.add("network", it) }
    }

    @Test
    fun theRemoteConfigShowsTheLiveChannelChoice() {
        synchronized(server.state) {
            network().add("appConfig", JsonParser.parseString("""{"normandy/production": {"extra": {"common": {"aixChannelConfigMode": "show"}}}}"""))
        }
        // loadRemote is asynchronous. The wait holds until the parsed mode reads Show, because a
        // screen built earlier would read the previous mode.
        SproutAppConfig.loadRemote()
        await { SproutAppConfig.getAixChannelConfigMode() == SproutAppConfig.AixChannelConfigMode.Show }

        val screen = Robolectric.buildActivity(AdvancedSetupActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.view_live_channel).visibility)
    }

    @Test
    fun aPlayerRateStoredAsTextIsRead() {
        synchronized(server.state) {
            // The rate is seeded as the text "0.5".
            network().add("appConfig", JsonParser.parseString("""{"normandy/production": {"extra": {"common": {"flutterPlayerRate": "0.5"}}}}"""))
        }
        SproutAppConfig.loadRemote()
        // The wait only passes once getFlutterPlayerRate returns the number 0.5, so text values
        // are expected to be parsed.
        await { SproutAppConfig.getFlutterPlayerRate() == 0.5 }
    }

    @Test
    fun aGamesTextIsSpokenIntoItsFolderAndANameOutsideIsRefused() {
        logInAs("child-1001")
        val dir = File(app.cacheDir, "tts").apply { mkdirs() }
        val tts = GenerateTTSBridge(GenerateTTS(object : GenerateTTS.OutputFileGenerator {
            override fun getOutputDir(): String = dir.path
        }))

        // The first entry's "../" name points outside the folder and is expected to be refused.
        // The second stays inside it.
        val refused = call(tts, "generateTTS", """{"ttsParams": [{"contentText": "Away", "fileName": "../away.mp3"},
            {"contentText": "Hello there", "fileName": "hello.mp3", "voiceName": "en-US-TDWaveRNN-MB", "audioEncoding": "MP3"}]}""")
        // The call's first answer is the refusal. The generated file names arrive later as a
        // separate script, so the test waits for that script too.
        await { page.scripts.any { it.startsWith("on_generateTTS(null,") } }

        assertEquals(1001, JsonParser.parseString(refused).asJsonObject["errorCode"].asInt)
        assertEquals("""on_generateTTS(null,{"fileNames":["hello.mp3"]})""", page.scripts.first { it.startsWith("on_generateTTS(null,") })
        assertEquals("RIFF", String(File(dir, "hello.mp3").readBytes().copyOf(4)))
        // dir is cacheDir/tts, so "../away.mp3" would land at cacheDir/away.mp3. Its absence shows
        // nothing was written outside the folder.
        assertTrue(!File(app.cacheDir, "away.mp3").exists())
    }

    @Test
    fun aPageGetsTheDmpBoxesItAsksFor() {
        logInAs("child-1001")
        synchronized(server.state) {
            // Boxes 7 and 8 are both seeded but only box 7 is asked for, so the answer must hold
            // that one box.
            network().add("dmpBoxes", JsonParser.parseString("""[{"boxId": 7, "frequencyPeriodSec": 86400, "contents": [{"resourceId": 70, "strategyId": 1,
                "frequencyPeriodSec": 86400, "resourceContent": "banner"}]}, {"boxId": 8, "contents": []}]"""))
        }

        // The leading "null," argument is removed so that what remains parses as the JSON array of
        // boxes.
        val answer = JsonParser.parseString(call(DivaBridge(), "getDivaConfig", """{"boxIds": [7], "pageName": "home"}""").removePrefix("null,"))

        val boxes = answer.asJsonArray
        assertEquals(1, boxes.size())
        assertEquals(7, boxes[0].asJsonObject["boxId"].asInt)
        assertEquals("banner", boxes[0].asJsonObject["contents"].asJsonArray[0].asJsonObject["resourceContent"].asString)

        // an exposure of the box is counted under it: the next request sends the box's count
        DMPManager.reportEvent(strategyId = 1, resourceId = 70, boxId = 7)
        // A lambda, so each call re-reads the server's request log rather than a snapshot.
        val boxRequests = { server.requests.filter { it.path.startsWith("/auth/api/remoteResource/") } }
        // Counting before the second dispatch lets the wait tell the new request apart from the
        // first call's request.
        val before = boxRequests().size
        // Goes through the dispatcher directly with callback "on_again". The bridge is still
        // attached from the first call.
        JsBridgeDispatcher.dispatch("core_tag", "getDivaConfig", """{"boxIds": [7], "pageName": "home"}""", "on_again")
        await { boxRequests().size > before }
        val asked = boxRequests().last()
        val filter = JsonParser.parseString(String(asked.body)).asJsonObject.getAsJsonArray("boxFilters")[0].asJsonObject
        assertEquals(7, filter["boxId"].asInt)
        // One reportEvent for box 7 gives a count of 1 in the next request's filter.
        assertEquals(1, filter["count"].asInt)
    }

    @Test
    fun aCrashIsReportedToAnalyticsOnTheNextStart() {
        // Bugly hands the crash of the main process to the app's handler, which keeps it
        CrashHandler.onCrashHandleStart(0, "java.lang.IllegalStateException", "boom", "at Game.play")
        // the next start reports it, and analytics send it when the app goes to the background
        UmsAnalytics.init(app, null)
        // Analytics send when the app goes to the background, so this triggers the upload that
        // holds the crash.
        UmsEvent.onBackground()

        await { actions().any { it["action"]?.asString == "CrashHappen" } }
        val crash = actions().first { it["action"]?.asString == "CrashHappen" }
        assertTrue(crash.toString(), crash.toString().contains("boom"))
        // The kept crash is cleared once reported, so the next start does not report it again.
        assertEquals(null, CrashHandler.getLastCrash())
    }

    @Test
    fun aTrackedTapReachesTheSensorsServerWithTheAppsCommonProperties() {
        // a device grants the manifest's normal permissions at install; the SDK sends only when it sees the network
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        SensorsEventHelper.createSensorEvent("LearningPageClick").putString("tab", "course").track()

        var tap: JsonObject? = null
        await {
            // Flushing on every pass pushes any events that were queued after an earlier flush.
            SensorsDataAPI.sharedInstance().flush()
            tap = synchronized(server.state) {
                // "sensors" is absent until the first upload arrives, so the safe calls keep the
                // wait going instead of throwing.
                server.state.getAsJsonObject("core").getAsJsonArray("sensors")?.map { it.asJsonObject }
                    ?.firstOrNull { it["event"]?.asString == "LearningPageClick" }
            }
            tap != null
        }
        val properties = tap!!.getAsJsonObject("properties")
        assertEquals("course", properties["tab"].asString)
        assertTrue(properties.toString(), properties.has("lls_device_id"))
    }

    /**
     * Each stored upload holds a batch_data array. This flattens every batch into its payloads in
     * upload order, so uploads of 2 and 3 items give 5 payloads. It is empty when nothing was
     * uploaded.
     */
    private fun actions(): List<JsonObject> = synchronized(server.state) {
        (server.state.getAsJsonArray("ums") ?: JsonArray()).flatMap { batch ->
            batch.asJsonObject.getAsJsonArray("batch_data").map { it.asJsonObject.getAsJsonObject("payload") }
        }
    }
}
