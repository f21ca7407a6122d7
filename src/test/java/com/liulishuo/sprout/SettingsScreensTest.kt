/*
 * Opens settings, update, free-video and talking-pen screens through Robolectric against the stub
 * server, with a course user logged in before each test. SettingsScreensBase makes the JVM trust
 * the server before the app starts, logs in, and replaces await with a version that also moves the
 * main looper's clock forward, so delayed posts run. Tests seed server.state, drive a screen by
 * clicking its views, then wait on server state, started intents, toasts or dialogs.
 * TalkingPenTest builds a BLE pen with Robolectric's Bluetooth shadows and reads the pairing
 * outcome from the view model's stream.
 */
package com.liulishuo.sprout

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.liulishuo.sprout.base.CommonApi
import com.liulishuo.sprout.freevideoplayer.FreeLessonVideoPlayerActivity
import com.liulishuo.sprout.setuppage.AboutActivity
import com.liulishuo.sprout.setuppage.AdvancedSetupActivity
import com.liulishuo.sprout.setuppage.AppInfoActivity
import com.liulishuo.sprout.setuppage.DebugNetworkActivity
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.sprout.setuppage.SetUpActivity
import com.liulishuo.sprout.speakpen.BindSpeakPenModel
import com.liulishuo.sprout.speakpen.ConfigureException
import com.liulishuo.sprout.speakpen.SpeakPenUtils
import com.liulishuo.sprout.web.WebActivityHelper
import com.liulishuo.sprout.speakpen.SpeakPenDetailActivity
import com.liulishuo.sprout.speakpen.connectspeakpen.SpeakPenConnectViewModel
import com.liulishuo.sprout.utils.getClearableSp
import com.liulishuo.sprout.utils.getCommonSp
import com.liulishuo.sprout.update.UpdateManager
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.view.SwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration
import java.util.UUID

/** The server stand-in with a logged-in course user, and a looper whose clock steps until a condition holds. */
abstract class SettingsScreensBase : CoreServerBase() {

    @Before
    fun logInTheCourseUser() = logInAs("child-1001")

    companion object {
        /** The app builds its HTTP clients when it starts, before @Before: they must already trust the stand-in. */
        @BeforeClass
        @JvmStatic
        fun trustTheStandIn() {
            // A server is started and closed only for the effect of pointJvmAtIt on the JVM. This
            // happens before the application, and the clients it builds, exist for the class's
            // first test.
            StubServer.start().pointJvmAtIt().close()
        }
    }

    /**
     * Returns the live JsonObject the server answers from, so addProperty on it changes the
     * server's next response for that user.
     */
    protected fun screensUser(id: String) = server.state.getAsJsonObject("screens").getAsJsonObject("users").getAsJsonObject(id)

    /** Runs the main looper, its clock 100 ms a step, until the condition holds (the io threads answer meanwhile), or 30 s pass. */
    override fun await(condition: () -> Boolean) {
        // The deadline is wall-clock time. With a 10 ms sleep per step, the loop takes at most
        // about 3000 steps, moving the looper clock up to about 300 s.
        val deadline = System.currentTimeMillis() + 30000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            // Moving the clock 100 ms per step lets postDelayed work run, which a plain idle would
            // leave pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // The loop itself never fails. This assertion fails on timeout, and its message lists
        // every request the server saw as method and path.
        assertTrue(server.requests.joinToString("\n") { it.method + " " + it.path }, condition())
    }

}

/** Settings, app update and free video, each opened as the app opens it and fed from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest : SettingsScreensBase() {

    @Test
    fun updateFoundOnTheServerIsDownloadedAndInstalled() {
        // A bare activity serves as the host the update dialog needs.
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UpdateManager.checkNewVersion(page, false)
        await { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // peek leaves the intent queued, so nextStartedActivity below returns the same install
        // intent.
        await { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The intent's path points at the downloaded file, whose text must match the file the
        // server serves.
        assertEquals("PK release 9.9.0", java.io.File(install.data!!.path!!).readText())
    }

    @Test
    fun noNewerReleaseOnlyTellsSo() {
        // Version code 0 cannot be newer than the installed app, so the check should only show the
        // no-new-version toast.
        server.state.getAsJsonObject("files").getAsJsonObject("sprout").getAsJsonObject("/android/apks/latest.json").addProperty("versionCode", 0)
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UpdateManager.checkNewVersion(page, false)
        await { ShadowToast.getTextOfLatestToast() == page.getString(R.string.update_no_new_version) }
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun settingsLogOutEndsTheSessionAndOpensLogin() {
        val page = Robolectric.buildActivity(SetUpActivity::class.java).setup().get()
        page.findViewById<View>(R.id.tv_exit).performClick()
        // The exit tap opens a confirm dialog, and logout only proceeds from its confirm button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()

        // The server dropping the token shows the logout request reached it.
        await { !server.state.getAsJsonObject("account").getAsJsonObject("tokens").has("token-child-1001") }
        await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("com.liulishuo.normandy.EmailLoginActivity", shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(UserManager.getToken().isNullOrEmpty())
    }

    @Test
    fun logOutWithTheServerDownStillEndsTheLocalSession() {
        val page = Robolectric.buildActivity(SetUpActivity::class.java).setup().get()
        // The server is closed before the tap, so the logout request fails. The local token is
        // still expected to be cleared and login opened.
        server.close()
        page.findViewById<View>(R.id.tv_exit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()

        await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("com.liulishuo.normandy.EmailLoginActivity", shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(UserManager.getToken().isNullOrEmpty())
    }

    @Test
    fun dailyReminderShowsTheServersStateAndSwitchedOnIsSavedWhenSettingsClose() {
        screensUser("child-1001").addProperty("studyAlarm", 1)
        // Resetting the shared state to -1 means the wait below only passes once the screen itself
        // sets it.
        GlobalConstants.studyAlarmState = -1
        val controller = Robolectric.buildActivity(SetUpActivity::class.java).setup()
        val switch = controller.get().findViewById<SwitchView>(R.id.switch_daily_learn_remind)
        await { switch.isChecked && GlobalConstants.studyAlarmState == SetUpActivity.StudyAlarmState.STUDY_ALARM_STATE_OPEN.ordinal }

        screensUser("child-1001").addProperty("studyAlarm", 0)
        // Restarting the screen after the server flips to 0 checks that the state is read again on
        // start.
        controller.stop().start()
        await { !switch.isChecked && GlobalConstants.studyAlarmState == SetUpActivity.StudyAlarmState.STUDY_ALARM_STATE_CLOSE.ordinal }
        switch.performClick()
        // Destroying the screen is what saves the switched-on state, so the server value is
        // checked only after it.
        controller.pause().stop().destroy()
        await { screensUser("child-1001").get("studyAlarm").asInt == 1 }
        await { GlobalConstants.studyAlarmState == SetUpActivity.StudyAlarmState.STUDY_ALARM_STATE_OPEN.ordinal }
    }

    @Test
    fun dailyReminderThatTheServerDoesNotTakeSaysSoAndKeepsItsState() {
        GlobalConstants.studyAlarmState = -1
        val controller = Robolectric.buildActivity(SetUpActivity::class.java).setup()
        await { GlobalConstants.studyAlarmState == SetUpActivity.StudyAlarmState.STUDY_ALARM_STATE_CLOSE.ordinal }
        controller.get().findViewById<View>(R.id.switch_daily_learn_remind).performClick()
        // The server closes after the tap but before the screen closes, so the save fails. The
        // toast appears and the state stays CLOSE.
        server.close()
        controller.pause().stop().destroy()
        await { ShadowToast.getTextOfLatestToast() == app.getString(R.string.string_study_alarm_open_failed) }
        assertEquals(SetUpActivity.StudyAlarmState.STUDY_ALARM_STATE_CLOSE.ordinal, GlobalConstants.studyAlarmState)
    }

    @Test
    fun anActiveCooperationInTheAppConfigShowsItsRowWhichOpensItsPage() {
        server.state.getAsJsonObject("network").getAsJsonObject("appConfig").getAsJsonObject("normandy/production").getAsJsonObject("extra").getAsJsonObject("common")
            .add("settingConfig", com.google.gson.JsonParser.parseString("""{"cooperation": {"url": "https://app-web.example/league", "isActive": true}}"""))
        SproutAppConfig.loadRemote()
        // Settings are built only after the cooperation entry has loaded, because the row's
        // visibility is read when the screen is built.
        await { SproutAppConfig.SettingConfig.getCooperation()?.isActive == true }
        val settings = Robolectric.buildActivity(SetUpActivity::class.java).setup().get()
        val row = settings.findViewById<View>(R.id.view_for_league)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        val web = shadowOf(app).nextStartedActivity.getSerializableExtra("config") as WebActivityHelper.WebLaunchConfig
        assertEquals("https://app-web.example/league", web.url)
    }

    @Test
    fun clearCacheEmptiesTheCacheAndTheClearableSettings() {
        java.io.File(app.cacheDir, "old.tmp").writeText("x")
        app.getClearableSp().edit().putString("seen", "x").commit()
        val page = Robolectric.buildActivity(SetUpActivity::class.java).setup().get()
        page.findViewById<View>(R.id.view_for_clearcache_click).performClick()
        // Runs the click's queued work so the clear-cache dialog fragment is added before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.supportFragmentManager.findFragmentByTag("selectClearCacheDialog") as androidx.fragment.app.DialogFragment
        dialog.requireView().findViewById<View>(R.id.btn_clear).performClick()
        // Checked right after the tap without waiting, so clearing is expected to finish
        // synchronously.
        assertFalse(java.io.File(app.cacheDir, "old.tmp").exists())
        assertFalse(app.getClearableSp().contains("seen"))
        assertEquals(page.getString(R.string.cancle_clean), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsRowsOpenAboutWhoseAgreementsOpenInTheWebPage() {
        val settings = Robolectric.buildActivity(SetUpActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.view_for_about).performClick()
        // About is built from the intent that settings started, as the system would launch it.
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        about.findViewById<View>(R.id.tv_privacy_policy).performClick()
        val web = shadowOf(app).nextStartedActivity.getSerializableExtra("config") as WebActivityHelper.WebLaunchConfig
        assertEquals("file:///android_asset/privacyPolicy.html", web.url)
        assertTrue(app.assets.open("privacyPolicy.html").reader().readText().contains("<title>隐私政策</title>"))
    }

    @Test
    fun appInfoShowsTheUserAndThePackagesValidityAndChecksTheNetwork() {
        server.state.getAsJsonObject("core").getAsJsonObject("packages").getAsJsonObject("child-1001").getAsJsonObject("phonics").addProperty("expired", true)
        val page = Robolectric.buildActivity(AppInfoActivity::class.java).setup().get()
        await { page.findViewById<TextView>(R.id.app_info_aix_validity).text.isNotEmpty() }
        assertTrue(page.findViewById<TextView>(R.id.app_info_user).text.endsWith("course@laixomo.com"))
        assertEquals(page.getString(R.string.app_info_phonics_validity) + " : " + page.getString(R.string.app_info_phonics_have_expired),
            page.findViewById<TextView>(R.id.app_info_phonics_validity).text.toString())
        // The expected text is built from the screen's own string resources, so only the values
        // from the server are under test.
        assertEquals(page.getString(R.string.app_info_aix_validity) + " : " + page.getString(R.string.app_info_aix_validity_time, 3, 5),
            page.findViewById<TextView>(R.id.app_info_aix_validity).text.toString())
        // the address lookup answers with the caller's address as the server sees it and the seeded city
        await { page.findViewById<TextView>(R.id.app_info_ip_address).text.isNotEmpty() }
        assertEquals(page.getString(R.string.app_info_ip_address) + " : 127.0.0.1(上海市)", page.findViewById<TextView>(R.id.app_info_ip_address).text.toString())

        // its network check gives each API and reference host a row (the address the app's DNS gives, the connect time, or why not)
        page.findViewById<View>(R.id.ll_net_detection).performClick()
        // The network check screen is started by the page, not the application, so its intent is
        // read from the page's shadow.
        val check = Robolectric.buildActivity(DebugNetworkActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val rows = check.findViewById<RecyclerView>(R.id.recycler_view).adapter!!
        // The wait holds until every host's row is present. The progress view must then be hidden.
        await { rows.itemCount == 14 }
        assertEquals(View.GONE, check.findViewById<View>(R.id.progress_view).visibility)
    }

    @Test
    fun advancedSettingsAreSavedAndResetToDefaults() {
        val page = Robolectric.buildActivity(AdvancedSetupActivity::class.java).setup().get()
        page.findViewById<View>(R.id.switch_player_decode).performClick()
        // Tapping the switch stores its value straight away.
        assertTrue(app.getCommonSp().getBoolean("player_decode_status", false))
        page.findViewById<View>(R.id.tv_reset).performClick()
        // It is read with default true, so this only passes if reset stores false explicitly
        // rather than removing the key.
        assertFalse(app.getCommonSp().getBoolean("player_decode_status", true))
        assertEquals(page.getString(R.string.have_restore_default), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun freeVideoPlaysThroughTheInjectedPresenterAndPreparesItsShareQrCode() {
        val info = CommonApi.VideoInfo("v1", "Moldova", "lls://audioPlay?duration=2", "", 2,
            CommonApi.CategoryInfo(listOf(), listOf(), listOf(), listOf()), "https://update-server.example/public/qr?text=v1")
        val flutterPage = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The player is started from a host activity, and its intent is taken from that host's
        // shadow to build the page.
        FreeLessonVideoPlayerActivity.start4(flutterPage, info)
        val page = Robolectric.buildActivity(FreeLessonVideoPlayerActivity::class.java, shadowOf(flutterPage).nextStartedActivity).setup().get()
        assertNotNull(page.presenter)

        page.findViewById<View>(R.id.playStateBtn).performClick()
        // The duration of 2 in the video link matches the expected total time of 00:02.
        await { page.findViewById<TextView>(R.id.totalTime).text == "00:02" }
        assertEquals(View.GONE, page.findViewById<View>(R.id.loadMask).visibility)

        // the share picture is made as the page opens: the video's share link, its QR code and the picture's layout
        await { server.requests.any { it.path == "/public/qr" && it.query.contains("share.example") } }
        assertTrue(server.requests.any { it.path == "/storage/shared/json" })
    }
}

/** The talking pen: its SDK and API clients are built once in the JVM, so a log-out elsewhere would leave them signed out. */
@RunWith(RobolectricTestRunner::class)
class TalkingPenTest : SettingsScreensBase() {

    /** The detail screen, from which the app reaches pairing: it signs the child in to the pen's device service; with no pen bound it says it found none. */
    private fun signInThroughThePenDetail() {
        val page = Robolectric.buildActivity(SpeakPenDetailActivity::class.java).setup().get()
        // No pen is bound, so the detail screen shows its not-found toast. That toast marks the
        // point where sign-in has finished.
        await { ShadowToast.getTextOfLatestToast() == page.getString(R.string.get_device_detail_fail) }
    }

    /** A pen in reach over BLE, and what the scan and Wi-Fi steps hand to the view model that ConnectNetworkFragment runs: the stream's item or error. */
    private fun pairThePenInReach(): Any? {
        // Scanning needs the adapter enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val pen = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF")
        val write = BluetoothGattCharacteristic(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val notify = BluetoothGattCharacteristic(UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        // A primary GATT service carrying one write and one notify characteristic, which the app
        // is expected to find on the pen.
        val service = BluetoothGattService(UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        // Runs when the app connects. It offers the service, allows notifications on the notify
        // characteristic, then completes the connection.
        shadowOf(pen).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).allowCharacteristicNotification(notify)
            gatt.connect()
        }
        val model = SpeakPenConnectViewModel()
        model.setDevice(pen)
        model.setConfigureParams(SpeakPenUtils.buildConfigureParams(app, pen, listOf(), "Home-WiFi", "secret"))
        var result: Any? = null
        // Both success and error go into result, so the wait ends either way and the caller checks
        // the type.
        model.startConfigNetwork(app).subscribe({ result = it }, { result = it })
        await { result != null }
        return result
    }

    @Test
    fun penDetailShowsTheBoundPenFromTheDeviceServiceAndUnbindsIt() {
        // The device service lists the child's user on pen-001, and the child's record names that
        // pen as bound.
        server.state.getAsJsonObject("device").getAsJsonObject("devices").getAsJsonObject("pen-001").add("users", com.google.gson.JsonArray().apply { add("u-1001") })
        screensUser("child-1001").addProperty("pen", "pen-001")

        val page = Robolectric.buildActivity(SpeakPenDetailActivity::class.java).setup().get()
        // The Wi-Fi name comes from the device service, so the wait marks the detail as loaded.
        await { page.findViewById<TextView>(R.id.tv_change_wifi).text == "Home-WiFi" }
        assertEquals(page.getString(R.string.connect_normal), page.findViewById<TextView>(R.id.tv_speak_pen_state).text)
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_speak_pen_offline).visibility)

        page.findViewById<View>(R.id.ll_unbind_device).performClick()
        // Unbinding asks for confirmation in a popup before it proceeds.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_continue_stil).performClick()
        await { page.isFinishing }
        assertEquals(page.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast())
        assertFalse(screensUser("child-1001").has("pen"))
    }

    @Test
    fun pairingSendsTheWifiToThePenOverBleAndBindsItToTheChild() {
        // Sign-in through the detail screen comes first, so the pairing runs with a signed-in
        // device client.
        signInThroughThePenDetail()
        val result = pairThePenInReach()
        assertTrue(result.toString(), result is BindSpeakPenModel)
        assertEquals("STP2026000001", screensUser("child-1001").get("pen").asString)
    }

    @Test
    fun pairingAPenHeldByAnotherAccountFailsAndBindsNothing() {
        signInThroughThePenDetail()
        // The pen's manager becomes another account after sign-in, so binding is expected to fail
        // with a ConfigureException of code 100, and nothing is bound.
        server.state.getAsJsonObject("device").getAsJsonObject("devices").getAsJsonObject("pen-001").addProperty("manager", "u-other")
        val result = pairThePenInReach()
        assertEquals(100, (result as ConfigureException).code)
        assertFalse(screensUser("child-1001").has("pen"))
    }
}
