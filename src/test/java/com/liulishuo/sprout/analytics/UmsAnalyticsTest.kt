package com.liulishuo.sprout.analytics

import android.content.Context
import com.liulishuo.sprout.CoreServerBase
import com.liulishuo.ums.UmsEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's analytics, started with the app, against the stand-in's UMS collector (a class of its own: UMS starts once a process). */
@RunWith(RobolectricTestRunner::class)
class UmsAnalyticsTest : CoreServerBase() {

    @Test
    fun analyticsRunOnTheConfigThatTheCollectorServes() {
        // the first trip to the background starts the uploads, which first fetch the online config
        UmsEvent.onBackground()
        await { server.requests.any { it.host == "collector.example" && it.path == "/ums/config" } }
        val config = app.getSharedPreferences("umsconfig", Context.MODE_PRIVATE)
        // Only the heartbeat key is awaited. The batch key is read right after it without a wait
        // of its own.
        await { config.contains("ums.interval.heartbeat") }
        // The 0 defaults fail these checks if a key is absent. The asserted intervals are the ones
        // stored from the collector's /ums/config.
        assertEquals(10_000L, config.getLong("ums.interval.batch", 0))
        assertEquals(60_000L, config.getLong("ums.interval.heartbeat", 0))
    }
}
