package com.liulishuo.sprout

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import com.google.gson.JsonArray
import com.liulishuo.normandy.MainActivity
import com.liulishuo.sprout.utils.SproutAppConfig
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The beta (gray) update as the main screen runs it (app:K): a user on the remote config's white list gets the beta
 * downloaded and then offered for install; a user off the list gets neither.
 */
@RunWith(RobolectricTestRunner::class)
class GrayUpdateTest : CoreServerBase() {
    /**
     * The login that isGrayUpdateEnabled is asked about. The first test needs it on the seeded
     * white list.
     */
    private val login = "course@laixomo.com"

    companion object {
        /** The JVM trusts the stand-in's certificate before the app starts, so the canary client it builds then reaches it. */
        @BeforeClass
        @JvmStatic
        fun trustTheStandIn() = StubServer.start().pointJvmAtIt().close()
    }

    @Before
    fun logIn() = logInAs("child-1001")

    /** Loads the remote config, as the app does at start, until it has the white list and says [enabled] for the user. */
    private fun loadConfig(enabled: Boolean) {
        SproutAppConfig.loadRemote()
        // Both checks are needed: the white list being present shows the remote config was
        // applied, not only that the flag happens to match.
        await { SproutAppConfig.getJsonObject("appUpdate").has("whiteList") && SproutAppConfig.isGrayUpdateEnabled(login) == enabled }
    }

    private fun betaPrompt() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .firstOrNull { shadowOf(it).title == "快来下载最新内测版" }

    @Test
    fun aUserOnTheWhiteListGetsTheBetaDownloadedAndOfferedForInstall() {
        loadConfig(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first start only downloads; the prompt is checked on the next start.
        await { File(app.cacheDir, "SPROUT-1.1.0-beta-2.apk").isFile }

        // a later start of the main screen offers the downloaded beta
        Robolectric.buildActivity(MainActivity::class.java).setup()
        await { betaPrompt() != null }
        betaPrompt()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The APK reaches the installer as a content URI of the app's file provider, under its
        // "canary" path.
        assertEquals("content://com.liulishuo.sprout.fileProvider/canary/SPROUT-1.1.0-beta-2.apk", install.dataString)
    }

    @Test
    fun aUserOffTheListIsNeitherAskedNorFetchesTheBeta() {
        // An empty white list leaves every user off it.
        synchronized(server.state) {
            server.state.getAsJsonObject("network").getAsJsonObject("appConfig").getAsJsonObject("normandy/production")
                .getAsJsonObject("extra").getAsJsonObject("common").getAsJsonObject("appUpdate").add("whiteList", JsonArray())
        }
        loadConfig(false)

        // Counted before the screen starts, so the wait below sees the screen's own request.
        val users = server.requests.count { it.path == "/users" }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // the screen's own user request has gone out
        await { server.requests.count { it.path == "/users" } > users }
        assertEquals(null, betaPrompt())
        // No canary request at all: the beta is not even looked up for a user off the list.
        assertTrue(server.requests.none { it.path.startsWith("/api/v1/canary") })
    }
}
