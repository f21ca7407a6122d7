package com.liulishuo.sprout

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.liulishuo.sprout.speakpen.SpeakPenDetailActivity
import com.liulishuo.sprout.speakpen.manager.SpeakPenManager
import com.liulishuo.sprout.update.UpdateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** Settings, free video and talking pen, each opened as the app opens it and fed from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScreensBTest {

    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StubServer.start().pointJvmAtIt()
        logIn("child-1001")
    }

    @After
    fun tearDown() {
        server.close()
    }

    companion object {
        /** The app builds its HTTP clients when it starts, before @Before: they must already trust the stand-in. */
        @BeforeClass
        @JvmStatic
        fun trustTheStandIn() {
            StubServer.start().pointJvmAtIt().close()
        }
    }

    private fun logIn(user: String) {
        synchronized(server.state) {
            val account = server.state.getAsJsonObject("account")
            val tokens = account.getAsJsonObject("tokens") ?: JsonObject().also { account.add("tokens", it) }
            tokens.addProperty("t-$user", user)
        }
        UserManager.setToken("t-$user")
    }

    private fun screensUser(id: String) = server.state.getAsJsonObject("screens").getAsJsonObject("users").getAsJsonObject(id)

    /** Runs the main looper, its clock 100 ms a step, until the condition holds (the io threads answer meanwhile), or 10 s pass. */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(condition())
    }

    @Test
    fun updateFoundOnTheServerIsDownloadedAndInstalled() {
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UpdateManager.checkNewVersion(page, false)
        await { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        await { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("PK release 9.9.0", java.io.File(install.data!!.path!!).readText())
    }

    @Test
    fun noNewerReleaseOnlyTellsSo() {
        server.state.getAsJsonObject("files").getAsJsonObject("sprout").getAsJsonObject("/android/apks/latest.json").addProperty("versionCode", 0)
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UpdateManager.checkNewVersion(page, false)
        await { ShadowToast.getTextOfLatestToast() == page.getString(R.string.update_no_new_version) }
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun penDetailShowsTheBoundPenFromTheDeviceService() {
        val device = server.state.getAsJsonObject("device")
        val penUser = JsonObject().apply { addProperty("userid", "u-pen"); addProperty("phone", "13900001001"); addProperty("token", "tok-pen") }
        (device.getAsJsonObject("users") ?: JsonObject().also { device.add("users", it) }).add("13900001001", penUser)
        device.getAsJsonObject("devices").getAsJsonObject("pen-001").add("users", com.google.gson.JsonArray().apply { add("u-pen") })
        SpeakPenManager.setUserInfo("u-pen", "tok-pen")

        val page = Robolectric.buildActivity(SpeakPenDetailActivity::class.java).setup().get()
        await { page.findViewById<TextView>(R.id.tv_change_wifi).text == "Home-WiFi" }
        assertEquals(page.getString(R.string.connect_normal), page.findViewById<TextView>(R.id.tv_speak_pen_state).text)
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_speak_pen_offline).visibility)
    }
}
