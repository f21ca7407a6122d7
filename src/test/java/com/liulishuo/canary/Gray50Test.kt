/*
 * Drives a canary-release check end to end: a local server answers the canary query with a newer
 * build and then serves the package bytes. Gray50 is configured with a downloader writing into the
 * activity's cache directory and a file-to-Uri mapper. refresh fetches and downloads the package,
 * and show then raises a prompt whose positive button starts an install intent. The test polls for
 * the file, pumps the main looper for the dialog, and finally inspects the started intent.
 */
package com.liulishuo.canary

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.liulishuo.canary.retrofit.RetrofitFactory
import com.liulishuo.gray50.download.OKTaskDownload
import java.io.File
import java.security.MessageDigest
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Gray50Test {

    @Test
    fun newerCanaryIsDownloadedCheckedAndOfferedForInstall() {
        val apk = "not really an apk".toByteArray()
        // Lowercase two-digit hex per byte, the form put in packageMd5 so the downloaded bytes can
        // match the advertised checksum.
        val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
        val server = MockWebServer()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // Matched with the trailing "?" because the canary query carries parameters; one
                // of them, app=SPROUT, is checked after the download.
                request.path.startsWith("/api/v1/canary?") -> MockResponse().setBody(
                    """{"packageUrl": "${server.url("/beta.apk")}", "description": "new things", "isCancelable": true,
                    "version": "2.0-beta", "versionCode": 2, "packageMd5": "$md5", "isAccept": true}""")
                request.path == "/beta.apk" -> MockResponse().setBody(Buffer().write(apk))
                else -> MockResponse().setResponseCode(404)
            }
        })
        server.start()
        // the app's canary host is pointed at the local server
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Gray50.configure(false, OKTaskDownload(activity.cacheDir.absolutePath))
        // A plain file Uri instead of a content provider lets the install intent's data be
        // compared directly with the downloaded file at the end.
        Gray50.fileProvider = { _, file -> Uri.fromFile(file) }
        val gray = Gray50.Builder(activity, "sprout", RetrofitFactory(client) { "token" }).build()

        gray.refresh()
        // Expected name joins the upper-cased project, version and versionCode: "sprout",
        // "2.0-beta" and 2 give SPROUT-2.0-beta-2.apk.
        val apkFile = File(activity.cacheDir, "SPROUT-2.0-beta-2.apk")
        // One 10-second deadline covers both waits below, the download and the dialog.
        val deadline = System.currentTimeMillis() + 10_000
        while (!apkFile.isFile) {
            assertTrue("not downloaded", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
        // takeRequest returns the first recorded request, which is the canary query, not the
        // package download.
        assertTrue(server.takeRequest().path.contains("app=SPROUT"))

        gray.show(activity)
        var dialog: AlertDialog? = null
        while (dialog == null) {
            assertTrue("no prompt", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            // Idling the main looper runs the UI work posted by show, without which the dialog
            // would never appear.
            shadowOf(Looper.getMainLooper()).idle()
            dialog = ShadowDialog.getLatestDialog() as? AlertDialog
        }
        assertEquals("快来下载最新内测版", shadowOf(dialog).title)
        // Accepting the prompt is expected to start an ACTION_VIEW intent for the cached package
        // file.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals(Uri.fromFile(apkFile), install.data)
        server.shutdown()
    }
}
