/*
 * Drives the web container's bridges through JsBridgeDispatcher.dispatch under one tag. Each call
 * reaches the bridges attached to a RecordingPage, and the test reads back the script the page was
 * sent for a callback id. Before each test a StubServer starts and the JVM is pointed at it. After
 * the test the page is detached, the server is closed and the proxy properties are cleared. The
 * cases cover NetJsBridge requests and errors, CheckPermissionBridge dialogs and the Ignore
 * answer, ThemeDownloadJsBridge clearing a theme directory, and a WebPresenter purchase. That
 * purchase chains bundle lookup, order creation and a payment request, then checks the order the
 * server recorded.
 */
package com.liulishuo.sprout.jsbridge

import android.Manifest
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.lingococos2dx.jsbridge.BaseJsBridge
import com.liulishuo.lingococos2dx.jsbridge.JsBridgeDispatcher
import com.liulishuo.sprout.utils.PayUtil
import com.liulishuo.sprout.utils.PermissionHelper
import com.liulishuo.sprout.web.mvp.WebApi
import com.liulishuo.sprout.web.mvp.WebContract
import com.liulishuo.sprout.web.mvp.WebDataSource
import com.liulishuo.sprout.web.mvp.WebPresenter
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The page's window.AndroidApiCocos calls as the web container dispatches them (by tag, to the attached bridges),
 * and the purchase a page starts, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WebBridgesTest {
    /**
     * Started again before each test, so every test has a fresh server.
     */
    private lateinit var server: StubServer
    /**
     * JUnit creates a new test instance for each test, so each test gets its own page and recorded
     * scripts.
     */
    private val page = RecordingPage()

    @Before
    fun setUp() {
        server = StubServer.start().pointJvmAtIt()
    }

    @After
    fun tearDown() {
        // Detaching first leaves no bridge attached when the next test dispatches.
        page.detach()
        server.close()
        // These are cleared because pointJvmAtIt routes traffic through the server; a later test
        // must not use a closed proxy.
        System.clearProperty("http.proxyHost")
        System.clearProperty("https.proxyHost")
    }

    /**
     * Every bridge is attached under TAG, so each dispatch must use the same tag to reach it.
     */
    private fun attach(bridge: BaseJsBridge) = page.attach(bridge, TAG)

    /** The argument list of the script that called [callbackId], e.g. `null,{...}`. */
    private fun answerTo(callbackId: String): String {
        // Polls for up to 10 s. Each turn runs the main looper's queued work, checks for an
        // answer, then sleeps 20 ms, since network replies land on other threads.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            page.answer(callbackId)?.let { return it }
            Thread.sleep(20)
        }
        // On timeout, the failure lists every script the page received.
        throw AssertionError("no answer to $callbackId in ${page.scripts}")
    }

    /**
     * Builds a GET request for the given path; the path goes in unescaped, so it must not contain
     * quotes.
     */
    private fun request(path: String) =
        """{"host":"https://trade.service-a.example/","path":"$path","method":"get"}"""

    @Test
    fun requestReachesTheServerAndThePageGetsTheBody() {
        attach(NetJsBridge())
        JsBridgeDispatcher.dispatch(TAG, "request", request("/laixpay/v1/bundles/bundle-phonics-year"), "onBundle")

        // A success answers with a null error first and the result second; the "null," prefix is
        // removed so the second argument parses as JSON.
        val answer = JsonParser.parseString(answerTo("onBundle").removePrefix("null,")).asJsonObject
        assertEquals("Phonics, one year", answer["json"].asJsonObject["name"].asString)
    }

    @Test
    fun aDeleteRequestReachesTheServerWithItsBody() {
        // The handler echoes the body's id as "removed", so a "7" in the answer proves the DELETE
        // carried its body.
        server.route("DELETE", "*", "/laixpay/v1/favourites/7") { r ->
            StubServer.Response.json(JsonObject().apply { addProperty("removed", r.json()["id"].asString) })
        }
        attach(NetJsBridge())
        JsBridgeDispatcher.dispatch(TAG, "request",
            """{"host":"https://trade.service-a.example/","path":"/laixpay/v1/favourites/7","method":"delete","params":{"id":"7"}}""", "onDeleted")

        val answer = JsonParser.parseString(answerTo("onDeleted").removePrefix("null,")).asJsonObject
        assertEquals("7", answer["json"].asJsonObject["removed"].asString)
    }

    @Test
    fun aServerErrorAndBadArgumentsReachThePageAsErrors() {
        attach(NetJsBridge())
        JsBridgeDispatcher.dispatch(TAG, "request", request("/laixpay/v1/bundles/no-such-bundle"), "onMissing")
        // No host and a blank path; this should fail before any request is sent.
        JsBridgeDispatcher.dispatch(TAG, "request", """{"method":"get","path":" "}""", "onBad")

        // Error answers are parsed whole, with no "null," prefix. A server 404 becomes errorCode
        // 1301, with the HTTP status nested in errorDetail, while bad arguments give 1001.
        val missing = JsonParser.parseString(answerTo("onMissing")).asJsonObject
        assertEquals(1301, missing["errorCode"].asInt)
        assertEquals(404, missing["errorDetail"].asJsonObject["errorCode"].asInt)
        assertEquals(1001, JsonParser.parseString(answerTo("onBad")).asJsonObject["errorCode"].asInt)
    }

    @Test
    fun aDeniedCameraAsksToOpenTheSettingsAndGivingUpAnswersIgnore() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        attach(CheckPermissionBridge(CheckCameraPermission(), CheckRecordPermission(), CheckNotificationPermission(), activity))
        // requestIfNotGranted makes the bridge ask the system, which the next call answers.
        JsBridgeDispatcher.dispatch(TAG, "getCameraPermission", """{"requestIfNotGranted":true}""", "onCamera")
        // The user denies the system prompt.
        PermissionHelper.onRequestPermissionsResult(activity, 300, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // Runs the queued work so the settings dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val status = JsonParser.parseString(answerTo("onCamera").removePrefix("null,")).asJsonObject["status"].asInt
        // Status is sent as the enum ordinal, so reordering PermissionStatus changes the number
        // the page receives.
        assertEquals(PermissionStatus.Ignore.ordinal, status)
    }

    @Test
    fun theNotificationDialogOpensAndARecreatedOneCloses() {
        // Notifications are disabled, so the bridge must show its own dialog instead of answering
        // at once.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        attach(CheckPermissionBridge(CheckCameraPermission(), CheckRecordPermission(), CheckNotificationPermission(), controller.get()))
        JsBridgeDispatcher.dispatch(TAG, "getNotificationPermission", """{"requestIfNotGranted":true}""", "onNotification")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("SproutNotificationDialog"))

        // rebuilt without the page's listener, the dialog closes rather than offer buttons that answer nothing
        controller.recreate()
        // Lets the recreated activity restore and then remove the fragment before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("SproutNotificationDialog"))
    }

    @Test
    fun themesAskedWithNoUrlAreClearedAndThePageIsAnswered() {
        // A stale file in the theme directory shows whether the clear happened.
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "theme").apply { mkdirs() }
        File(dir, "button.png").writeText("old theme")
        attach(ThemeDownloadJsBridge({ dir.absolutePath }, ThemeDownloader(RuntimeEnvironment.getApplication())))
        // An empty zipUrl clears the directory and answers with an empty object instead of
        // downloading.
        JsBridgeDispatcher.dispatch(TAG, "downloadThemes", """{"zipUrl":""}""", "onClear")

        assertEquals("null,{}", answerTo("onClear"))
        assertFalse(File(dir, "button.png").exists())
    }

    @Test
    fun aPurchaseCreatesAnOrderThatStaysUnpaid() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Listener calls may come from another thread while this thread reads, so a thread-safe
        // list is used.
        val results = CopyOnWriteArrayList<String>()
        val pay = object : PayUtil.OnPayResultListener {
            override fun onSuccess() { results += "paid" }
            override fun onFailed(msgCode: String?) { results += "failed $msgCode" }
            override fun onCancel() { results += "cancelled" }
        }
        // The steps the web page's view takes: bundle, then order, then WeChat Pay's signed parameters.
        lateinit var chosen: WebApi.Bundle
        val view = object : WebContract.View {
            override lateinit var presenter: WebContract.Presenter
            override fun showGoodsInfo(bundle: WebApi.Bundle?) {
                chosen = bundle!!
                presenter.createOrder(WebApi.OrderInput(chosen.bundle_upc, JsonObject(), null))
            }
            override fun showOrderId(orderId: WebApi.OrderId) =
                presenter.requestWeChatPay(WebApi.RequestParameter(orderId.orderId, chosen.name, chosen.desc, "1999.00", "https://app-web.example/sale"))
            override fun showWeChatPayResponse(Parameter: WebApi.WeChatPayResponse) =
                PayUtil.newInstance(pay).weChatPay(activity, Parameter)
            override fun showGoodsInfoError(msg: String) { results += "error $msg" }
            override fun showAliPayResponse(Parameter: WebApi.AliPayResponse) = Unit
            override fun showAliPayError(msg: String) { results += "error $msg" }
            override fun showWeChatPayError(msg: String) { results += "error $msg" }
            override fun showLoading(isShow: Boolean) = Unit
        }
        // Starts the chain; each view callback triggers the next presenter step until the pay
        // listener reports.
        WebPresenter(WebDataSource(), view).loadGoodsInfo("bundle-phonics-year")

        val deadline = System.currentTimeMillis() + 10_000
        // Ends on the first result or after 10 s, whichever comes first.
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // No WeChat client takes the request, so the payment fails and the order is left unpaid.
        assertEquals(listOf("failed -1"), results)
        // The server's threads update state, so it is read under its lock; the first order created
        // gets id "1".
        synchronized(server.state) {
            val order = server.state.getAsJsonObject("web").getAsJsonObject("orders").getAsJsonObject("1")
            assertEquals("bundle-phonics-year", order["upc"].asString)
            assertEquals("unpaid", order["status"].asString)
        }
    }

    private companion object {
        /**
         * The tag under which every bridge is attached and every call is dispatched.
         */
        const val TAG = "web_bridge_tag"
    }
}
