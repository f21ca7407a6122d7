package com.liulishuo.sprout.qrcode.camera

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.view.SurfaceHolder
import java.io.IOException

/**
 * Opens the back camera on the scanner's surface and hands single preview frames to the decoder.
 */
@Suppress("DEPRECATION")
class CameraManager(private val context: Context) {

    private var camera: Camera? = null
    private var previewing = false

    val isOpen: Boolean
        get() = camera != null

    @Throws(IOException::class)
    fun open(holder: SurfaceHolder) {
        // Camera.open() gives null when the device has no back-facing camera.
        val opened = Camera.open() ?: throw IOException("no back camera")
        try {
            opened.setPreviewDisplay(holder)
            // Turns the preview 90° for the portrait screen.
            opened.setDisplayOrientation(90)
        } catch (e: Exception) {
            // Released on failure, so the camera isn't left held by a half-opened manager.
            opened.release()
            throw e
        }
        camera = opened
    }

    fun startPreview() {
        val current = camera ?: return
        if (!previewing) {
            current.startPreview()
            previewing = true
        }
    }

    fun stopPreview() {
        val current = camera ?: return
        // Drops a pending frame request, so that no frame arrives after the preview stops.
        current.setOneShotPreviewCallback(null)
        if (previewing) {
            current.stopPreview()
            previewing = false
        }
    }

    /**
     * Sends the next preview frame to [handler] as message [what]: obj is the NV21 data, arg1 and
     * arg2 the frame's width and height.
     */
    fun requestPreviewFrame(handler: Handler, what: Int) {
        val current = camera ?: return
        if (!previewing) return
        // One-shot: one frame for each request. The handler asks again only after a failed decode.
        current.setOneShotPreviewCallback { data, cam ->
            val size = cam.parameters.previewSize
            handler.obtainMessage(what, size.width, size.height, data).sendToTarget()
        }
    }

    fun release() {
        stopPreview()
        camera?.release()
        camera = null
    }
}
