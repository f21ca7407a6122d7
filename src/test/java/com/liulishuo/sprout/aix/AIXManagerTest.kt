/*
 * Checks that AIXManager.init with the Local option registers a LocalAixFactory as
 * AixFactory.factory, and exercises that factory's background audio player and room manager
 * directly. run() keeps idling the main looper for 300 ms of wall time, because the playback
 * thread answers prepare on real time, and then advances the looper's clock by the given
 * milliseconds. Each test calls init itself, and the ZeGo option must fail without replacing the
 * factory already registered.
 */
package com.liulishuo.sprout.aix

import android.os.Looper
import com.liulishuo.lingococos2dx.aix.bridge.AixFactory
import com.liulishuo.lingococos2dx.aix.bridge.IBackgroundAudioPlayer
import com.liulishuo.sprout.aix.local.LocalAixFactory
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AIXManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Lets the playback thread answer prepare, then runs the main looper for ms more. */
    private fun run(ms: Long) {
        // A fixed 300 ms of real time, with 5 ms sleeps between idles, so results posted from the
        // playback thread reach the main looper.
        val deadline = System.currentTimeMillis() + 300
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Moves only the looper's clock, so playback timing is read in virtual milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    @Test
    fun localClassPlaysItsBackgroundAudioThroughTheRegisteredFactory() {
        AIXManager.init(AIXManager.AIXSupport.Local, context).test().assertComplete()
        val factory = AixFactory.factory
        assertTrue(factory is LocalAixFactory)

        val events = mutableListOf<String>()
        val audio = factory!!.getBackgroundAudioPlayer()
        audio.addEventListener(object : IBackgroundAudioPlayer.EventListener {
            override fun onPlay() { events.add("play") }
            override fun onPause() { events.add("pause") }
            override fun onFinish() { events.add("finish") }
            override fun onStop() { events.add("stop") }
            override fun onError(e: Exception) { events.add("error") }
            override fun onMuteChanged(mute: Boolean) {}
        })
        // A 0.2 s clip, shorter than the 400 ms run, so it finishes before destroy.
        audio.play("lls://audioPlay?duration=0.2", false)
        run(400)
        audio.destroy()
        // Destroy after the finish adds stop; no pause or error may appear in between.
        assertEquals(listOf("play", "finish", "stop"), events)
    }

    @Test
    fun localRoomRefusesAnEntryWithoutItsLessonAndStaysOutside() {
        AIXManager.init(AIXManager.AIXSupport.Local, context).test().assertComplete()
        val room = AixFactory.factory!!.getRoomManager()
        // An entry that carries only lessonId must fail with JSONException.
        room.enterRoom("{\"lessonId\":\"l1\"}").test().assertError(org.json.JSONException::class.java)
        assertFalse(room.isInRoom())
    }

    @Test
    fun zegoClassFailsWithoutItsCloudAndRegistersNoZegoFactory() {
        AIXManager.init(AIXManager.AIXSupport.Local, context).test().assertComplete()
        // Local is registered first so the check below can see that the failed init kept it.
        val observer = AIXManager.init(AIXManager.AIXSupport.ZeGo, context).test()
        // No extra time: the failure must arrive within run's polling window.
        run(0)
        observer.assertError(IllegalStateException::class.java)
        assertTrue(AixFactory.factory is LocalAixFactory)
    }
}
