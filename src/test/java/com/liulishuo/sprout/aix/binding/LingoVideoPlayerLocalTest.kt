/*
 * Drives LingoVideoPlayerLocal on the test application and records its callbacks as strings in
 * events, which JUnit makes new for each test. run() idles the main looper for 300 ms of wall time
 * so posted player calls run and the playback thread answers prepare, then advances the looper
 * clock. The tests cover an auto-play preload, looping, and asking for play data from another
 * thread.
 */
package com.liulishuo.sprout.aix.binding

import android.os.Looper
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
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
class LingoVideoPlayerLocalTest {

    private val events = mutableListOf<String>()

    /**
     * Each player records into the same events list.
     */
    private fun player() = LingoVideoPlayerLocal(RuntimeEnvironment.getApplication()).apply {
        setListener(object : IVideoPlayerLocal.EventCallback {
            override fun onStart() { events.add("start") }
            override fun onPlayingChanged(isPlaying: Boolean) {}
            override fun onError(error: Exception) { events.add("error") }
            override fun onPause() { events.add("pause") }
            override fun onStop() { events.add("stop") }
            override fun onFinish() { events.add("finish") }
        })
    }

    /** Lets the main thread run the posted player calls and the playback thread answer prepare. */
    private fun run(ms: Long) {
        val deadline = System.currentTimeMillis() + 300
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    @Test
    fun autoPlayPreloadStartsAndFinishesOnce() {
        val player = player()
        // AUTO_PLAY starts playback once prepared, with no separate play call.
        player.preload("lls://audioPlay?duration=0.3", IVideoPlayerLocal.PreloadActionType.AUTO_PLAY)
        run(0)
        assertTrue(player.isPlaying())
        // The duration parameter of 0.3 seconds is reported as 300 milliseconds.
        assertEquals(300, player.duration())

        // 500 ms passes the 300 ms length, so exactly one finish must be recorded and playback
        // must end.
        run(500)
        assertEquals("finish", events.last())
        assertEquals(1, events.count { it == "finish" })
        assertFalse(player.isPlaying())
    }

    @Test
    fun loopedPlaybackStartsOverInsteadOfFinishing() {
        val player = player()
        player.setLoop(true)
        player.preload("lls://audioPlay?duration=0.3", IVideoPlayerLocal.PreloadActionType.AUTO_PLAY)
        run(0)
        // 450 ms is past the 300 ms length; a looped player must instead be partway into a new
        // pass, below 300 ms.
        run(450)
        assertFalse("finish" in events)
        assertTrue(player.isPlaying())
        assertTrue(player.currentTime() < 300)
    }

    @Test
    fun playDataAskedOffTheMainThreadBeforeAListIsSetIsNull() {
        val player = player()
        var answered = false
        // Unit as a starting value, so a null afterwards shows the call really returned null.
        var data: Any? = Unit
        val asker = Thread {
            data = player.getCurrentPlayData()
            answered = true
        }
        // A daemon, so a call that never returns can't keep the test JVM alive.
        asker.isDaemon = true
        asker.start()
        val deadline = System.currentTimeMillis() + 3000
        // The main looper keeps running while waiting, up to 3 s, so a call that hands work to the
        // main thread can complete.
        while (asker.isAlive && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        asker.join(100)
        // Fails when the call did not return within the deadline.
        assertTrue(answered)
        assertEquals(null, data)
    }
}
