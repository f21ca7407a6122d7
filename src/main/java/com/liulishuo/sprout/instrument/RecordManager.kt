/*
 * Wraps LingoRecorder so that each start builds a fresh recorder with a pass-through processor,
 * the caller's processors and an optional timer, then wires its listeners to the shared
 * EventCallback. Volume updates are scaled and stored for the volume property. Raw chunks go to
 * dataFlowFunc. The stop duration is kept so the process-stop listener can report it in seconds. A
 * recording flag decides whether stop acts at all.
 */
package com.liulishuo.sprout.instrument

import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.engzo.lingorecorder.processor.TimerProcessor
import com.liulishuo.engzo.lingorecorder.volume.OnVolumeListener
import com.liulishuo.sprout.utils.NumberUtil
import com.liulishuo.sprout.utils.SproutLog
import java.math.BigDecimal

class RecordManager : IRecorder {

    companion object {
        /**
         * Lives in the companion, so every RecordManager instance shares it: start sets it, and
         * stop and the process-stop listener clear it.
         */
        private var recording = false
        private const val TAG = "RecordManager"
    }

    private var recorder: LingoRecorder? = null
    private var processorsBuilder: (() -> Map<String, AudioProcessor>)? = null

    /**
     * Marked volatile so reads through volume see the latest value written by the volume listener.
     */
    @Volatile
    private var currentVolume: Float = 0.0f
    private val eventCallback = IRecorder.EventCallback()
    /**
     * Written by the record-stop listener and read by the process-stop listener, which turns it
     * into seconds.
     */
    private var durationInMills: Long = 0L

    override fun getEventCallback(): IRecorder.EventCallback {
        return eventCallback
    }

    override fun setProcessorsBuilder(builder: () -> Map<String, AudioProcessor>) {
        this.processorsBuilder = builder
    }

    override fun start(timeoutSec: Int) {
        SproutLog.d(TAG, "call RecorderStart")
        recording = true
        val recorder = LingoRecorder()
        recorder.put("wrap", WrapProcess())

        processorsBuilder?.invoke()?.forEach {
            recorder.put(it.key, it.value)
        }

        // For example, 30 seconds becomes a TimerProcessor of 30000 milliseconds.
        if (timeoutSec > 0) {
            val time = BigDecimal("${timeoutSec * 1000}")
            recorder.put("timer", TimerProcessor(time.toLong()))
        }

        recorder.setOnRecordStopListener(object : LingoRecorder.OnRecordStopListener {
            override fun onRecordStop(e: Throwable?, result: LingoRecorder.OnRecordStopListener.Result) {
                durationInMills = result.durationInMills
                SproutLog.i(TAG, "durationInMills $durationInMills")
            }
        })

        recorder.setOnVolumeListener(object : OnVolumeListener {
            override fun onVolume(d: Double) {
                // Divides the raw level by 100 before rounding, so 45.0 becomes 0.45.
                currentVolume = NumberUtil.sixDecimalFourDownFiveUp((d / 100)).toFloat()
                eventCallback.volumeFunc(currentVolume)
            }
        })

        recorder.setOnProcessStopListener(object : LingoRecorder.OnProcessStopListener {
            override fun onProcessStop(e: Throwable?, map: Map<String, AudioProcessor>) {
                SproutLog.i(TAG, "OnProcessStop")
                if (e == null) {
                    try {
                        // Converts milliseconds to seconds as a float, so 2500 becomes 2.5.
                        eventCallback.onStopFunc(
                            durationInMills.div(
                                other = 1000.0f
                            )
                        )
                    } catch (ex: Exception) {
                        // Reached when the caller's onStop handler throws. An error goes to the
                        // error handler and the exception is logged instead of escaping the
                        // listener.
                        eventCallback.error(IRecorder.RecorderException(e))
                        SproutLog.e(TAG, "Scorer error", ex)
                    }
                } else {
                    eventCallback.error(IRecorder.RecorderException(e))
                    SproutLog.e(TAG, "Scorer error", e)
                }
                // Cleared after every process stop, whether it succeeded or failed.
                recording = false
            }
        })
        // If start returns false, onStart is not called and the error handler gets
        // RecorderNoStartException instead.
        if (recorder.start()) {
            SproutLog.d(TAG, "RecorderStart")
            eventCallback.onStartFunc()
        } else {
            eventCallback.error(IRecorder.RecorderNoStartException())
            SproutLog.d(TAG, "RecorderNoStart")
        }
        // Stored even when start failed, so isActive then reflects that recorder's isRecording.
        this.recorder = recorder
    }

    override val volume: Float
        get() = currentVolume

    override fun stop() {
        SproutLog.i(TAG, "stop $recording  ${recorder?.isRecording()}")
        // Makes stop a no-op when no recording is flagged, so repeated calls do not stop the
        // recorder twice.
        if (!recording) {
            return
        }
        recording = false
        recorder?.stop()
    }

    override val isActive: Boolean
        get() = recorder?.isRecording() ?: false

    /**
     * Pass-through processor that hands every chunk to dataFlowFunc and never asks the recorder to
     * stop.
     */
    private inner class WrapProcess : AudioProcessor {
        override fun start() {
        }

        override fun process(bs: ByteArray?, i: Int) {
            // Throws if the recorder passes a null buffer. i is forwarded unchanged as the size.
            eventCallback.dataFlowFunc(bs!!, i)
        }

        override fun shouldStop(): Boolean {
            return false
        }

        override fun end() {
        }

        override fun release() {

        }
    }
}
