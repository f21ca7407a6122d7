/*
 * Drives the scan loop between two threads. init starts the preview and asks for one frame, which
 * lands on the decode thread. Each decode posts success or failure back to the main thread. A
 * failure asks for the next frame, and a success goes to the activity. Only one frame is requested
 * at a time, so no backlog of frames builds up.
 */
package com.liulishuo.sprout.qrcode.decode

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.liulishuo.sprout.qrcode.ScannerActivity
import com.liulishuo.sprout.qrcode.camera.CameraManager

/**
 * Starts the preview and decodes its frames one at a time on a worker thread until a code of the
 * given formats is found; the result goes to the activity on the main thread.
 */
class ScannerHandler(
    private val activity: ScannerActivity,
    decodeFormats: Collection<BarcodeFormat>?,
    characterSet: String,
    private val cameraManager: CameraManager
) : Handler(Looper.getMainLooper()) {

    /**
     * With no formats given, only QR codes are sought.
     */
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(
            DecodeHintType.POSSIBLE_FORMATS to (decodeFormats ?: listOf(BarcodeFormat.QR_CODE)),
            DecodeHintType.CHARACTER_SET to characterSet
        ))
    }
    /**
     * Started at construction and quit only by stopDecoding, so that call is needed to end the
     * thread.
     */
    private val decodeThread = HandlerThread("qrcode-decode").apply { start() }
    private val decodeHandler = object : Handler(decodeThread.looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == DECODE) decode(msg.obj as ByteArray, msg.arg1, msg.arg2)
        }
    }
    private var running = true

    init {
        cameraManager.startPreview()
        cameraManager.requestPreviewFrame(decodeHandler, DECODE)
    }

    private fun decode(data: ByteArray, width: Int, height: Int) {
        val result = try {
            val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } finally {
            // decodeWithState keeps state across calls, so it is cleared after every frame,
            // whether or not the decode succeeded.
            reader.reset()
        }
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget()
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget()
        }
    }

    override fun handleMessage(msg: Message) {
        // After stopDecoding, results still posted by a decode that was already running are
        // dropped here.
        if (!running) return
        when (msg.what) {
            DECODE_SUCCEEDED -> activity.onScanResult(msg.obj as Result)
            // A frame with no code loops back for another frame; this is what keeps scanning
            // going.
            DECODE_FAILED -> cameraManager.requestPreviewFrame(decodeHandler, DECODE)
        }
    }

    fun stopDecoding() {
        running = false
        decodeHandler.removeMessages(DECODE)
        decodeThread.quit()
        removeMessages(DECODE_SUCCEEDED)
        removeMessages(DECODE_FAILED)
    }

    companion object {
        private const val DECODE = 1
        private const val DECODE_SUCCEEDED = 2
        private const val DECODE_FAILED = 3
    }
}
