/*
 * Each test logs in through StartPathBase, opens WebActivityNative for a page URL from a plain
 * caller activity and keeps its WebView. The tests call page.jsbridge.invoke as the page's script
 * would, then read the answer from the last script the WebView evaluated, after lastScript has
 * pumped the main looper. The answers are read as callbackId(null,data), so the tests strip that
 * prefix and the closing parenthesis to get the JSON.
 */
package com.liulishuo.sprout.web

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.liulishuo.normandy.StartPathBase
import com.liulishuo.sprout.R
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.photoupload.PreviewPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLDecoder

/**
 * The web container as the app opens it for a URL after a log-in on the login screen; the page calls
 * window.AndroidApi and reads its callbacks from the scripts the container evaluates.
 */
@RunWith(RobolectricTestRunner::class)
class WebContainerTest : StartPathBase() {
    private lateinit var caller: Activity
    private lateinit var page: WebActivityNative
    private lateinit var webView: WebView

    @Before
    fun openPage() {
        // Logs in through the base class's flow; the auth test checks this user's token and login.
        logIn("course", "course123")
        caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivityHelper.launch("https://app-web.example/sale/product-list", caller)
        // Built from the intent that launch recorded on caller.
        page = Robolectric.buildActivity(WebActivityNative::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        webView = page.findViewById(R.id.native_webview)
    }

    private fun lastScript(): String {
        // Pending main-looper work is run first, so scripts posted by the bridge have been
        // evaluated.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(webView).lastEvaluatedJavascript
    }

    @Test
    fun opensTheUrlAndGivesThePageTheLoggedInUser() {
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("https://app-web.example/sale/product-list"))

        page.jsbridge.invoke("getAuthData", "", "onAuth")
        // Strips the callback wrapper from, e.g., onAuth(null,{…}) to leave the JSON object.
        val auth = JsonParser.parseString(lastScript().removePrefix("onAuth(null,").removeSuffix(")")).asJsonObject
        assertEquals(UserManager.getToken(), auth["token"].asString)
        // The server's account state maps every token it issued to its account, so the page's
        // token must belong to the logged-in child account.
        assertEquals("child-1001", server.state.getAsJsonObject("account").getAsJsonObject("tokens")[auth["token"].asString].asString)
        assertEquals("course@laixomo.com", auth["userLogin"].asString)
    }

    @Test
    fun thePagesAppInfoNamesTheGameVersion() {
        page.jsbridge.invoke("getAppInfo", """{"success":"onInfo","error":"onInfoError"}""", "onInfoCall")
        // getAppInfo answers later; this polls up to 100 times at 100 ms without failing, so a
        // missing answer shows up as a failed parse below.
        repeat(100) { if (!lastScript().startsWith("onInfo(")) Thread.sleep(100) }
        // The data is a JSON string that holds URL-encoded text, decoded as UTF-8.
        val info = URLDecoder.decode(JsonParser.parseString(lastScript().removePrefix("onInfo(null,").removeSuffix(")")).asString, "UTF-8")
        // One line of the info must be the game-version label, a colon, 1.0.0 and a newline.
        assertTrue(info, info.contains(page.getString(R.string.app_info_game_version) + ":1.0.0\n"))
    }

    @Test
    fun thePageOpensThePreviewOfTheChosenPhotoAndATapClosesIt() {
        // current is an index into images, here the second of two.
        page.jsbridge.invoke("previewImage", """{"current":1,"images":["https://cdn.example/a.png","https://cdn.example/b.png"]}""", "onPreview")
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(page).nextStartedActivity
        // The index is passed on unchanged; -1 only shows up if the extra is missing.
        assertEquals(1, started.getIntExtra(PreviewPhotoActivity.CURRENT, -1))
        assertEquals(listOf("https://cdn.example/a.png", "https://cdn.example/b.png"), started.getStringArrayListExtra(PreviewPhotoActivity.IMAGES))

        val preview = Robolectric.buildActivity(PreviewPhotoActivity::class.java, started).setup().get()
        assertFalse(preview.isFinishing)
        // Tapping the photo closes the preview.
        preview.findViewById<ImageView>(R.id.iv_preview_photo).performClick()
        assertTrue(preview.isFinishing)

        // An index past the list shows nothing and closes at once.
        started.putExtra(PreviewPhotoActivity.CURRENT, 2)
        // The same intent, now with index 2, which is past the last index 1 of the two images.
        assertTrue(Robolectric.buildActivity(PreviewPhotoActivity::class.java, started).setup().get().isFinishing)
    }

    @Test
    fun anUnknownCallIsAnsweredWithAnErrorAndADeniedCameraExplainsHowToAllowScanning() {
        page.jsbridge.invoke("noSuchMethod", "{}", "onUnknown")
        // The error text names the unknown method.
        assertTrue(lastScript(), lastScript().contains("can not find method noSuchMethod"))

        page.jsbridge.invoke("scanCode", """{"success":"onScan","error":"onScanError"}""", "onScanCall")
        shadowOf(Looper.getMainLooper()).idle()
        // Without the camera permission, scanCode asks for it; Robolectric records the request as
        // a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(page).nextStartedActivity.action)
        // Robolectric does not answer permission requests, so the denial is delivered by hand.
        page.onRequestPermissionsResult(400, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // The denial is answered with a dialog showing the hint about allowing the camera.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(page.getString(R.string.can_not_scan_hint), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // After the denial nothing else was started, so no scanner opens.
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
