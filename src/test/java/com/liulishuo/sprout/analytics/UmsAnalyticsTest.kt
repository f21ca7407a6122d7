package com.liulishuo.sprout.analytics

import android.content.Context
import android.os.Looper
import com.liulishuo.sprout.CoreServerBase
import com.liulishuo.ums.UmsEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's analytics, started with the app, against the stand-in's UMS collector (a class of its own: UMS starts once a process). */
@RunWith(RobolectricTestRunner::class)
class UmsAnalyticsTest : CoreServerBase() {

    @Test
    fun analyticsRunOnTheConfigThatTheCollectorServes() {
        // the first trip to the background starts the uploads, which first fetch the online config
        UmsEvent.onBackground()
        awaitUms { server.requests.any { it.host == "collector.example" && it.path == "/ums/config" } }
        val config = app.getSharedPreferences("umsconfig", Context.MODE_PRIVATE)
        awaitUms { config.contains("ums.interval.heartbeat") }
        assertEquals(10_000L, config.getLong("ums.interval.batch", 0))
        assertEquals(60_000L, config.getLong("ums.interval.heartbeat", 0))
    }

    /** Runs the main looper until [done] holds, as await does, with room for UMS's own thread on a busy machine. */
    private fun awaitUms(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
