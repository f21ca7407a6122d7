/*
 * Opens Flutter routes through PageRouter.openNativePage from a plain Activity, reads the started
 * intent from its shadow and builds the Boost container from that intent. Page calls are sent
 * through the Boost engine's dart executor, with a FlutterChannelsTest.Answer collecting the reply
 * once the main looper is idled. The scan test completes a round trip: the page starts
 * ScannerActivity for a result, the scanner is shown a QR code, and its result is handed back to
 * the page, which replies with the scanned URL.
 */
package com.liulishuo.sprout.flutter

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Looper
import com.google.gson.JsonParser
import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.sprout.User
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.qrcode.ScannerActivity
import com.liulishuo.sprout.web.showQrCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A Flutter route opens in its Boost container, and the page's calls reach the channels the app registers on the engine. */
@RunWith(RobolectricTestRunner::class)
class FlutterPageTest {

    @Test
    fun aRouteOpensInItsContainerAndThePageReadsTheLoggedInUser() {
        // The saved user is what get_local_user returns; its email comes back as the login field.
        UserManager.saveUser(User("7", "parent@example.com", "token-7", null, null, "家长", null, null, "Org", null, null, null, listOf(1)))
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The lesson route opens the landscape container and carries its params as a serializable
        // map extra.
        assertTrue(PageRouter.openNativePage(home, "/LingoKids/LessonPage", mapOf("lessonId" to "7")))
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SproutBoostFlutterLandscapeActivity::class.java.name, intent.component!!.className)
        assertEquals(mapOf("lessonId" to "7"), intent.getSerializableExtra(SproutBoostFlutterActivity.EXTRA_PARAMS))
        val page = Robolectric.buildActivity(SproutBoostFlutterLandscapeActivity::class.java, intent).setup().get()
        assertEquals("/LingoKids/LessonPage", page.NZ())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.requestedOrientation)

        val answer = FlutterChannelsTest.Answer()
        // The call sends no arguments; the reply is a JSON string.
        FlutterBoost.instance().engineProvider().dartExecutor.invokeFromPage("com.liulishuo.sprout.method", "get_local_user", null, answer)
        shadowOf(Looper.getMainLooper()).idle()
        val user = JsonParser.parseString(answer.success as String).asJsonObject
        assertEquals("parent@example.com", user["login"].asString)

        // A route with no params opens the portrait container; an unknown route makes
        // openNativePage return false.
        assertTrue(PageRouter.openNativePage(home, "/MinePage/BabyInfo"))
        assertEquals(SproutBoostFlutterActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertFalse(PageRouter.openNativePage(home, "/No/Such/Page"))
    }

    @Test
    fun aPageAsksForAScanAndGetsTheScannedUrl() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The return value is not checked; the started intent is read from the shadow instead.
        PageRouter.openNativePage(home, "/MinePage/BabyInfo")
        val page = Robolectric.buildActivity(SproutBoostFlutterActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val answer = FlutterChannelsTest.Answer()
        FlutterBoost.instance().engineProvider().dartExecutor.invokeFromPage("com.liulishuo.sprout.common", "start_scan_code", null, answer)
        shadowOf(Looper.getMainLooper()).idle()

        val scan = shadowOf(page).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java, scan.intent).setup().get()
        scanner.showQrCode("https://app-web.example/class/join?code=42")
        // Polls up to 100 times, 50 ms apart, until the scanner finishes after reading the code.
        repeat(100) { if (!scanner.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        // Hands the scanner's result code and intent to the page as the result of the same
        // request.
        shadowOf(page).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://app-web.example/class/join?code=42", JsonParser.parseString(answer.success as String).asJsonObject["url"].asString)
    }
}
