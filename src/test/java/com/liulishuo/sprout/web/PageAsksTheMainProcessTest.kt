/*
 * The base class prepares each test: a local server, the API clients, a saved user and a
 * WebActivityNative opened for a page URL. It then registers a second process with the coherence
 * service through the test application's binder. Each call the main process sends to that process
 * arrives at the MainChannel receiver and is stored in webProcessHeard as a "method(args)" string.
 * awaitWebProcess waits for a given number of these. The subclasses start the scanner or the photo
 * uploader from a JS bridge call and check the string the page's process hears. showQrCode feeds
 * the scanner's camera a frame drawn from a QR code.
 */
package com.liulishuo.sprout.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import android.view.SurfaceView
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.liulishuo.coherence.base.Stub
import com.liulishuo.coherence.messenger.MessengerReceiver
import com.liulishuo.coherence.messenger.MessengerSender
import com.liulishuo.coherence.process.CallService
import com.liulishuo.coherence.process.ControlChannel
import com.liulishuo.coherence.process.MultiProcessHelper
import com.liulishuo.sprout.R
import com.liulishuo.sprout.TestSproutApplication
import com.liulishuo.sprout.User
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.instrument.CoherenceHelper
import com.liulishuo.sprout.photoupload.UploadPhotoActivity
import com.liulishuo.sprout.qrcode.ScannerActivity
import com.liulishuo.sprout.qrcode.camera.CameraManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * A page asks to scan a code or upload a photo; the scanner and the uploader run in the main process and send the
 * result to the page's process (here a second process registered with the coherence service that records it).
 * One test a class: the app's process registers with the coherence service once per JVM class run.
 */
abstract class PageAsksTheMainProcessBase {
    private lateinit var server: StubServer
    protected lateinit var page: WebActivityNative
    /**
     * Written by the receiver's callback and read by the test's polling loop.
     */
    protected val webProcessHeard = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        server = StubServer.start().pointJvmAtIt()
        Api.init(RuntimeEnvironment.getApplication())
        // The user's second field is the one the uploaded photo's address is expected to contain
        // in UploadPhotoTest.
        UserManager.saveUser(User("7", "parent@example.com", "token-7", null, null, "家长", null, null, "Org", null, null, null, listOf(1)))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // launch only records the start intent on caller; the next line builds the page from that
        // recorded intent, so it must come after.
        WebActivityHelper.launch("https://app-web.example/activity/photo-wall", caller)
        page = Robolectric.buildActivity(WebActivityNative::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // Registered only after the page is built, so any call heard later comes from the tests
        // themselves.
        registerTheWebProcess()
    }

    @After
    fun tearDown() = server.close()

    private fun registerTheWebProcess() {
        // Receives the calls meant for the page's process: findMethod resolves the called method
        // on interfaceClass, and getArgs reads that many arguments.
        val messages = MessengerReceiver(MultiProcessHelper.MainChannel::class.java, object : MultiProcessHelper.MainChannel {
            override fun onMessage(fromProcessName: String, interfaceClass: Class<*>, stubData: Bundle, broadcast: Boolean) {
                val call = Stub.StubData(stubData)
                val method = call.findMethod(interfaceClass)
                // For example, a call of onScanResult with one text argument is stored as
                // "onScanResult(<text>)"; several arguments are joined with ", ".
                webProcessHeard += "${method.name}(${call.getArgs(method.parameterCount).joinToString()})"
            }
        })
        val control = MessengerReceiver(ControlChannel::class.java, object : ControlChannel {
            // Binder updates are not needed here and are ignored.
            override fun updateBinders(binders: HashMap<String, IBinder>) = Unit
        })
        // Registers under the web view's process name and hands over both receivers' binders, so
        // the main process can send calls to this receiver from now on.
        MessengerSender(CallService::class.java, TestSproutApplication.coherenceBinder).asInterface()
            .registerProcess(CoherenceHelper.WEB_VIEW_PROCESS_NAME, control.sendBinder, messages.sendBinder)
        // Runs the pending main-looper work so the registration is handled before a test begins.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The [count]th call the page's process hears. */
    protected fun awaitWebProcess(count: Int = 1): String {
        // Polls for up to 10 s, pumping the main looper with 20 ms pauses, and stops early once
        // count calls have been heard.
        val deadline = System.currentTimeMillis() + 10_000
        while (webProcessHeard.size < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails when the number heard differs from count, listing everything heard; so the
        // returned last entry is the count-th call.
        assertEquals(webProcessHeard.toString(), count, webProcessHeard.size)
        return webProcessHeard.last()
    }

}

/** The scanner's surface appears and the camera's next preview frame shows a QR code of [text] (NV21: the luminance plane, then neutral colour). */
fun ScannerActivity.showQrCode(text: String) {
    val surface = findViewById<SurfaceView>(R.id.surface_scan)
    // Robolectric's fake holder does not call its callbacks itself, so surfaceCreated is invoked
    // on each of them by hand.
    shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
    // Reads the scanner's private camera field by reflection, so the frame matches the real
    // preview size and reaches the camera's preview callback.
    val camera = CameraManager::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(getCameraManager()) as Camera
    val size = camera.parameters.previewSize
    // The code's bit matrix is made as large as the preview, so each matrix cell maps to one frame
    // pixel.
    val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height)
    // NV21 needs width × height luminance bytes plus half as many colour bytes, e.g. 640×480 gives
    // 307,200 + 153,600 = 460,800 bytes, all set to 128 first.
    val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
    // Only the luminance plane is overwritten, row by row: dark cells become 0 and light cells
    // 255.
    for (y in 0 until size.height) for (x in 0 until size.width) frame[y * size.width + x] = if (code[x, y]) 0 else 255.toByte()
    // Hands the frame to the preview callback as if the camera had produced it.
    shadowOf(camera).invokePreviewCallback(frame)
}

@RunWith(RobolectricTestRunner::class)
class ScanCodeTest : PageAsksTheMainProcessBase() {
    @Test
    fun aScannedCodeIsSentToThePage() {
        // With the permission already granted, scanCode starts the scanner directly instead of
        // asking for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Arguments are the bridge method, its JSON parameters with the success and error callback
        // names, and the call's callback id.
        page.jsbridge.invoke("scanCode", """{"success":"onScan","error":"onScanError"}""", "onScanCall")
        shadowOf(Looper.getMainLooper()).idle()
        // The scanner is built from the intent the page started.
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        scanner.showQrCode("https://app-web.example/class/join?code=42")

        // The decoded text reaches the page's process as the single argument of onScanResult.
        assertEquals("onScanResult(https://app-web.example/class/join?code=42)", awaitWebProcess())
        assertTrue(scanner.isFinishing)
    }

}

@RunWith(RobolectricTestRunner::class)
class UploadPhotoTest : PageAsksTheMainProcessBase() {
    @Test
    fun aPhotoFromTheCameraIsUploadedAndItsAddressSentToThePageAndAFailedUploadIsReported() {
        page.jsbridge.invoke("uploadPhoto", """{"success":"onUploaded","error":"onUploadError"}""", "onUploadCall")
        shadowOf(Looper.getMainLooper()).idle()
        // Picks the camera option in the dialog that uploadPhoto shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_add_from_camera).performClick()
        // The upload activity is built from the intent the page started after that choice.
        val upload = Robolectric.buildActivity(UploadPhotoActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()

        // The camera app writes the photo where it was asked to and answers OK.
        val capture = shadowOf(upload).nextStartedActivityForResult
        // The upload activity asked the camera for a picture by passing an output URI.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The test expects the output URI's last path segment to name a file in the upload
        // activity's cache folder, and writes a 40×30 JPEG there.
        File(upload.cacheDir, output.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // RESULT_OK with an empty intent: the photo is read from the output location, not from the
        // result data.
        shadowOf(upload).receiveResult(capture.intent, Activity.RESULT_OK, Intent())

        val sent = awaitWebProcess()
        // The address must follow the form of public files host, the user's login, a hyphen,
        // digits and .jpg.
        assertTrue(sent, sent.matches(Regex("""onPhotoUploaded\(https://public-files\.example/parent@example\.com-\d+\.jpg\)""")))
        // The upload activity closes itself after sending the result.
        assertTrue(upload.isFinishing)

        // A photo from the album that can't be read goes up as an error.
        UploadPhotoActivity.launch(page, 1)
        // A second upload activity, started for the album; it has to ask for a picture first.
        val fromAlbum = Robolectric.buildActivity(UploadPhotoActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val pick = shadowOf(fromAlbum).nextStartedActivityForResult
        // Answers with a file URI in the cache folder whose file was never written.
        shadowOf(fromAlbum).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(fromAlbum.cacheDir, "gone.jpg"))))
        // The second call heard is onPhotoUploaded with an error text; the first
        // awaitWebProcess(2) waits, and the second returns at once.
        assertTrue(awaitWebProcess(2), awaitWebProcess(2).startsWith("onPhotoUploaded(error:"))
    }
}
