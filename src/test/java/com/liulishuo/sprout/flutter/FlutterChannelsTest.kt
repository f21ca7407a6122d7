package com.liulishuo.sprout.flutter

import android.os.Looper
import com.liulishuo.sprout.eventbus.EventBus
import com.liulishuo.sprout.eventbus.Listener
import com.liulishuo.sprout.flutter.channels.FlutterEventBusBridge
import com.liulishuo.sprout.flutter.channels.FlutterStorageBridge
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
        var success: Any? = null
        var errorCode: String? = null
        var notImplemented = false

        override fun success(result: Any?) { success = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { this.errorCode = errorCode }
        override fun notImplemented() { notImplemented = true }
    }

    private lateinit var engine: FlutterEngine

    @Before
    fun setUp() {
        engine = FlutterEngine(RuntimeEnvironment.getApplication())
    }

    private fun call(channel: String, method: String, arguments: Any?): Answer {
        val answer = Answer()
        engine.dartExecutor.invokeFromPage(channel, method, arguments, answer)
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    @Test
    fun publishFromAPageReachesTheNativeEventBus() {
        FlutterEventBusBridge.attach(engine)
        val heard = mutableListOf<String>()
        EventBus.subscribe("unit_finished", object : Listener {
            override fun onEvent(eventId: String, value: String) { heard.add(value) }
        })

        val answer = call("com.liulishuo.hongyear.notifier", "publish", """{"eventId":"unit_finished","value":"3"}""")

        assertEquals(listOf("3"), heard)
        assertEquals("", answer.success)
    }

    @Test
    fun aPageKeepsAValueInTheSharedCloudStorage() {
        FlutterStorageBridge().attach(engine)
        val channel = "com.liulishuo.sprout.storage"

        assertEquals("true", call(channel, "update_shared_storage", """{"key":"lastUnit","value":"unit-3"}""").success)
        assertEquals("""{"key":"lastUnit","value":"unit-3"}""", call(channel, "fetch_shared_storage", """{"key":"lastUnit"}""").success)
        assertEquals("-1514", call(channel, "fetch_shared_storage", """{"key":"never-set"}""").errorCode)
        assertEquals("-1515", call(channel, "update_shared_storage", """{"key":"lastUnit","value":""}""").errorCode)
    }

    @Test
    fun aPageLoadsTheAppFont() {
        val resources = RuntimeEnvironment.getApplication().resources
        Bootstrapping.registerPlugins(engine, resources.readRawCached(com.liulishuo.sprout.R.font.square_and_round).second)

        val answer = Answer()
        engine.dartExecutor.invokeFromPage("com.liulishuo.sprout.loadfont", "square_and_round", null, answer)
        for (i in 0 until 300) {
            if (answer.success != null) break
            Thread.sleep(10)
        }

        val font = resources.openRawResource(com.liulishuo.sprout.R.font.square_and_round).readBytes()
        assertArrayEquals(font, answer.success as ByteArray)
    }

    @Test
    fun unknownMethodsAndBadArgumentsAreAnsweredAsSuch() {
        FlutterEventBusBridge.attach(engine)

        assertEquals(true, call("com.liulishuo.hongyear.notifier", "subscribe", "{}").notImplemented)
        assertEquals("-1025", call("com.liulishuo.hongyear.notifier", "publish", "not json").errorCode)
    }
}
