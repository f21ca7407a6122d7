/*
 * Runs recorder output through the shared Apm's capture side in place, and ties the Apm lifetime
 * to recording: onStart creates it and onStop closes it. ApmPlayerListener can use the same
 * instance only while a recording is active.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.sprout.utils.SproutLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ApmRecorderListener : LingoRecorder.OnRecordListener {

    // 固定为每次运算 10ms 的数据, 160个short 即 320bytes
    private val samples = ShortArray(160)

    override fun onStart() {
        SproutLog.d(TAG, "onStart")
        AECManager.start()
    }

    override fun onData(byteArray: ByteArray, size: Int): ByteArray {
        AECManager.withApm { apm ->
            val buffer = ByteBuffer.wrap(byteArray, 0, size)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .get(samples, 0, size / 2)
            apm.setStreamDelay(420 + 30)
            val ret = apm.processCapture(16000, 1, samples, 0)
            if (ret != 0) {
                SproutLog.e(TAG, "ProcessCaptureStream ret = $ret")
            }
            buffer.order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .put(samples, 0, size / 2)
        }
        return byteArray
    }

    override fun onStop(e: Throwable?) {
        SproutLog.d(TAG, "onStop error = $e")
        AECManager.stop()
    }

    companion object {
        private const val TAG = "ApmRecorderListener"
    }
}
