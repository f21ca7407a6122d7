/*
 * Drives the method channels that the app's bridges register on a real `FlutterEngine`, calling
 * them as a page would and capturing the reply in an `Answer`. `setUp` starts a stub server for
 * network calls and attaches the storage, event bus and pay bridges. Other bridges and plugins are
 * added inside the tests that need them. Most calls idle the main looper right after invoking, so
 * replies posted there are recorded before the assertions. The pay and font calls reply later, so
 * those tests poll for an answer.
 */
package com.liulishuo.sprout.flutter

import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import com.liulishuo.sprout.flutter.channels.FlutterSavePhotoToAlbumBridge
import java.io.File
import com.liulishuo.sprout.eventbus.EventBus
import com.liulishuo.sprout.eventbus.Listener
import android.app.Activity
import android.content.pm.ActivityInfo
import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.flutter.channels.FlutterEventBusBridge
import com.liulishuo.sprout.flutter.channels.FlutterPayBridge
import com.liulishuo.sprout.flutter.channels.StateBarPlugin
import com.liulishuo.sprout.web.mvp.WebApi
import org.robolectric.Robolectric
import stubserver.StubServer
import com.liulishuo.sprout.flutter.channels.FlutterStorageBridge
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A Flutter page's calls reach the channels the app registers on the engine, as a page would make them
 * (arguments as the JSON text the page sends), and get native's answer.
 */
@RunWith(RobolectricTestRunner::class)
class FlutterChannelsTest {

    /** What native answered one call. */
    class Answer : MethodChannel.Result {
        /**
         * Exactly one of these fields is set, depending on which reply the channel gave; the
         * polling loops read them to see whether a reply has arrived.
         */
        var success: Any? = null
        var errorCode: String? = null
        var notImplemented = false

        override fun success(result: Any?) { success = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { this.errorCode = errorCode }
        override fun notImplemented() { notImplemented = true }
    }

    private lateinit var engine: FlutterEngine
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Started before the engine and bridges, so that network calls made by bridges go to the
        // stub server.
        server = StubServer.start().pointJvmAtIt()
        engine = FlutterEngine(RuntimeEnvironment.getApplication())
        // Several bridges on one engine, as FlutterRouterManager.configureFlutterEngine attaches them
        FlutterStorageBridge().attach(engine)
        FlutterEventBusBridge.attach(engine)
        FlutterPayBridge().attach(engine)
    }

    @After
    fun tearDown() {
        server.close()
    }

    /**
     * Idles the main looper after invoking, so that a reply posted there is already in `answer`
     * when this returns.
     */
    private fun call(channel: String, method: String, arguments: Any?): Answer {
        val answer = Answer()
        engine.dartExecutor.invokeFromPage(channel, method, arguments, answer)
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    @Test
    fun publishFromAPageReachesTheNativeEventBus() {
        val heard = mutableListOf<String>()
        EventBus.subscribe("unit_finished", object : Listener {
            override fun onEvent(eventId: String, value: String) { heard.add(value) }
        })

        // Arguments are the JSON text a page sends, and the value reaches the listener exactly as
        // given.
        val answer = call("com.liulishuo.hongyear.notifier", "publish", """{"eventId":"unit_finished","value":"3"}""")

        assertEquals(listOf("3"), heard)
        // A successful publish answers with an empty string.
        assertEquals("", answer.success)
    }

    @Test
    fun aListenerThatUnsubscribesWhileHearingDoesNotBreakThePublish() {
        val heard = mutableListOf<String>()
        EventBus.subscribe("lesson_closed", object : Listener {
            // Unsubscribing from inside the callback must not stop the publish loop, so the second
            // listener still hears the same value, and in order.
            override fun onEvent(eventId: String, value: String) {
                heard.add(value)
                EventBus.unsubscribe(eventId, this)
            }
        })
        EventBus.subscribe("lesson_closed", object : Listener {
            override fun onEvent(eventId: String, value: String) { heard.add("second $value") }
        })

        EventBus.publish("lesson_closed", "1")

        assertEquals(listOf("1", "second 1"), heard)
    }

    @Test
    fun aPageKeepsAValueInTheSharedCloudStorage() {
        val channel = "com.liulishuo.sprout.storage"

        // A write answers with the text "true", and a read returns the key and value as JSON.
        assertEquals("true", call(channel, "update_shared_storage", """{"key":"lastUnit","value":"unit-3"}""").success)
        assertEquals("""{"key":"lastUnit","value":"unit-3"}""", call(channel, "fetch_shared_storage", """{"key":"lastUnit"}""").success)
        // A key never written is refused with "-1514", and writing an empty value is refused with
        // "-1515".
        assertEquals("-1514", call(channel, "fetch_shared_storage", """{"key":"never-set"}""").errorCode)
        assertEquals("-1515", call(channel, "update_shared_storage", """{"key":"lastUnit","value":""}""").errorCode)
    }

    @Test
    fun aPurchaseFromAPageEndsUnpaid() {
        val upc = "bundle-phonics-year"
        // Creates a real unpaid order on the stub server, so the pay call has an order id the
        // server knows.
        val orderId = Api.createSecondaryService(WebApi::class.java).createOrder(WebApi.OrderInput(upc, null, null)).blockingGet().orderId
        // Boost tracks the page the payment starts from (FlutterModule.init sets it up in the app)
        FlutterBoost.instance().a(FlutterBoost.ConfigBuilder(RuntimeEnvironment.getApplication(), null).NL())
        // Builds a started activity so that a foreground activity exists when the payment begins.
        Robolectric.buildActivity(Activity::class.java).setup()

        val answer = Answer()
        // The order id is sent as a JSON number, without quotes.
        engine.dartExecutor.invokeFromPage("com.liulishuo.sprout.pay", "pay", """{"bundleUpc":"$upc","orderId":$orderId,"type":0}""", answer)
        // The pay reply arrives asynchronously, so the loop waits up to 500 × 10 ms, idling the
        // looper between checks.
        for (i in 0 until 500) {
            if (answer.success != null || answer.errorCode != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // 1 is PayResultStatus.Failed: no WeChat takes the payment here
        assertEquals("""{"result":1}""", answer.success)
        // Reads the server's state while holding its lock, then checks that the order stayed
        // unpaid.
        val order = synchronized(server.state) { server.state.getAsJsonObject("web").getAsJsonObject("orders").getAsJsonObject("$orderId") }
        assertEquals("unpaid", order.get("status").asString)
    }

    @Test
    fun aPageSavesAPhotoToTheAlbum() {
        FlutterSavePhotoToAlbumBridge().attach(engine)
        FlutterBoost.instance().a(FlutterBoost.ConfigBuilder(RuntimeEnvironment.getApplication(), null).NL())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Both storage permissions are granted, so the bridge takes its saving path instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Writes a small 40×30 PNG into the cache, giving the bridge a real file to save.
        val photo = File(activity.cacheDir, "card.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        assertEquals("""{"success":true}""", call("com.liulishuo.sprout.image_saver", "save", """{"filePath":"${photo.absolutePath}"}""").success)
        // The saved image is the last insert into the content resolver, and it must land in
        // external images under the file's name.
        val saved = shadowOf(activity.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("card.png", saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        // A path that does not exist is refused with "1518".
        assertEquals("1518", call("com.liulishuo.sprout.image_saver", "save", """{"filePath":"/no/such.png"}""").errorCode)
    }

    @Test
    fun aPageTurnsTheScreenToTheLandscapeSideItNames() {
        engine.plugins.add(StateBarPlugin())
        FlutterBoost.instance().a(FlutterBoost.ConfigBuilder(RuntimeEnvironment.getApplication(), null).NL())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // "landscapeLeft" maps to `SCREEN_ORIENTATION_LANDSCAPE`, and "landscapeRight" maps to the
        // reverse landscape setting.
        call("state_bar_status_manager", "Method_ChangeOrientation", "landscapeLeft")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        call("state_bar_status_manager", "Method_ChangeOrientation", "landscapeRight")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.requestedOrientation)
    }

    @Test
    fun aPageLoadsTheAppFont() {
        val resources = RuntimeEnvironment.getApplication().resources
        // Only the second element of `readRawCached`'s result is passed to the plugins.
        Bootstrapping.registerPlugins(engine, resources.readRawCached(com.liulishuo.sprout.R.font.square_and_round).second)

        val answer = Answer()
        engine.dartExecutor.invokeFromPage("com.liulishuo.sprout.loadfont", "square_and_round", null, answer)
        // This reply is polled for up to 300 × 10 ms without idling the main looper.
        for (i in 0 until 300) {
            if (answer.success != null) break
            Thread.sleep(10)
        }

        val font = resources.openRawResource(com.liulishuo.sprout.R.font.square_and_round).readBytes()
        // The bytes returned must match the raw font resource exactly.
        assertArrayEquals(font, answer.success as ByteArray)
    }

    @Test
    fun aPageTrackingAnActionIsAnswered() {
        Bootstrapping.registerPlugins(engine) { }
        var answered = false
        // Arguments here are a map rather than JSON text.
        engine.dartExecutor.invokeFromPage("flutter.ums", "action", mapOf("action" to "tap_start"), object : MethodChannel.Result {
            override fun success(result: Any?) { answered = true }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        })

        // Checked right away, with no looper idling, so the action must be answered during the
        // invoke call itself.
        assertTrue(answered)
    }

    @Test
    fun unknownMethodsAndBadArgumentsAreAnsweredAsSuch() {
        // An unknown method on a registered channel is reported as not implemented, and arguments
        // that are not JSON get "-1025".
        assertEquals(true, call("com.liulishuo.hongyear.notifier", "subscribe", "{}").notImplemented)
        assertEquals("-1025", call("com.liulishuo.hongyear.notifier", "publish", "not json").errorCode)
    }
}
