/*
 * Feeds externally supplied audio chunks into a set of audio processors, and exposes a recorder
 * interface with start, stop and volume. Commands and audio chunks pass through ThreadStub
 * proxies, so start, stop, setProcessorsBuilder and consumeAudio run on one dedicated
 * HandlerThread, while isActive and volume are read on the caller's thread. The processor builder
 * must be set before start, because start invokes it and then starts each processor. The volatile
 * isStop flag is shared between the caller-side audioConsumer and the handler thread, so chunks
 * are dropped while not recording.
 */
package com.liulishuo.sprout.aix.binding

import android.os.HandlerThread
import com.liulishuo.coherence.base.StubPostHead
import com.liulishuo.coherence.handler.ThreadStub
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.lingococos2dx.aix.media.AudioSourceInfo
import com.liulishuo.lingococos2dx.aix.media.IAudioByteConsumer
import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference
import com.liulishuo.sprout.instrument.IRecorder
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.toBytes
import java.util.Timer
import java.util.TimerTask

class OutSourceAudioRecorder : IAudioByteConsumer, IRecorder {
    private val eventCallback = IRecorder.EventCallback()

    override fun getEventCallback() = eventCallback

    companion object {
        private const val TAG = "OutAudioRecorder"
    }

    /**
     * Set by start and decremented by the timer task; when it reaches zero the recorder stops
     * itself.
     */
    private var remainingSeconds = 0

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    private var volumeProvider: (() -> Float)? = null

    var processorBuilder: (() -> Map<String, AudioProcessor>)? = null

    private var startTime = 0L
    private lateinit var processor: Map<String, AudioProcessor>

    @Volatile
    private var isStop = true

    @Volatile
    private var chunkCount = 0

    /**
     * The first tick fires immediately. With seconds = 3 the count goes 2, 1, 0 at about 0 s, 1 s
     * and 2 s, so stop is requested after about two seconds. Stop goes through recorderProxy, so
     * it runs on the handler thread and not on the Timer thread.
     */
    private fun scheduleTimer() {
        timerTask = object : TimerTask() {
            override fun run() {
                remainingSeconds--
                if (remainingSeconds <= 0) {
                    recorderProxy.stop()
                }
            }
        }
        timer = Timer()
        timer!!.schedule(timerTask, 0L, 1000L)
    }

    @Volatile
    private var handlerThread: HandlerThread? = null

    private val recorderProxy: IRecorder
    private val otherThreadConsumer: IAudioByteConsumer

    init {
        val thread = HandlerThread("OutAudioRecorder")
        handlerThread = thread
        thread.start()
        val loop = thread.looper

        // Calls on this stub are run on the recorder's handler thread
        val otherThreadRecorder = ThreadStub.createInterface(IRecorder::class.java, loop, this)
        // Queries are answered directly, commands are posted to the handler thread
        recorderProxy = object : IRecorder {
            override val isActive get() = this@OutSourceAudioRecorder.isActive

            override val volume: Float get() = this@OutSourceAudioRecorder.volume

            override fun configure(listener: IRecorder.EventCallback.() -> Unit) {
                otherThreadRecorder.configure(listener)
            }

            override fun getEventCallback(): IRecorder.EventCallback = otherThreadRecorder.getEventCallback()

            override fun start(seconds: Int) {
                otherThreadRecorder.start(seconds)
            }

            @StubPostHead
            override fun stop() {
                otherThreadRecorder.stop()
            }

            override fun setProcessorsBuilder(builder: () -> Map<String, AudioProcessor>) {
                otherThreadRecorder.setProcessorsBuilder(builder)
            }
        }
        otherThreadConsumer = ThreadStub.createInterface(IAudioByteConsumer::class.java, loop, this)
    }

    val recorder: IRecorder
        get() = recorderProxy

    /**
     * Each access builds a new wrapper. While stopped, chunks are dropped here. Otherwise a cloned
     * reference is posted to the handler thread and the caller's reference is closed, so each side
     * closes only its own reference.
     */
    val audioConsumer: IAudioByteConsumer
        get() = object : IAudioByteConsumer {
            override fun consumeAudio(ref: CloseableReference<AudioSourceInfo>) {
                if (!isStop) {
                    otherThreadConsumer.consumeAudio(ref.cloneReference())
                }
                ref.close()
            }
        }

    fun setVolumeProvider(volumeProvider: (() -> Float)?) {
        this.volumeProvider = volumeProvider
    }

    override fun setProcessorsBuilder(builder: () -> Map<String, AudioProcessor>) {
        this.processorBuilder = builder
    }

    /**
     * Any exception, including an unset processor builder, is reported through the error callback
     * and not thrown. isStop is cleared only after every processor has started, so chunks are
     * accepted only once setup succeeded.
     */
    override fun start(seconds: Int) {
        try {
            eventCallback.onStartFunc.invoke()
            startTime = System.currentTimeMillis()
            if (seconds > 0) {
                remainingSeconds = seconds
                scheduleTimer()
            }
            this.processor = processorBuilder!!.invoke()
            SproutLog.i(TAG, "start")
            processor.entries.forEach {
                SproutLog.i(TAG, "start processor ${it.key}")
                it.value.start()
            }
            chunkCount = 0
            isStop = false
            SproutLog.i(TAG, "start succeed")
        } catch (e: Exception) {
            SproutLog.e(TAG, "start error", e)
            eventCallback.error.invoke(e)
        }
    }

    /**
     * Calls made after the recorder has stopped are ignored. All processors are ended before any
     * is released. Failures are only printed, and the finally block still reports the elapsed
     * seconds and sets isStop; for example, 2500 ms is reported as 2.5.
     */
    override fun stop() {
        if (isStop) return
        SproutLog.i(TAG, "stop recorder $chunkCount")
        timer?.cancel()
        timerTask?.cancel()
        try {
            processor.entries.forEach {
                it.value.end()
                SproutLog.i(TAG, "stop processor ${it.key}")
            }
            processor.entries.forEach {
                it.value.release()
            }
            SproutLog.i(TAG, "stop recorder success")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            eventCallback.onStopFunc.invoke((System.currentTimeMillis() - startTime) / 1000f)
            isStop = true
        }
    }

    override val volume: Float
        get() = volumeProvider?.invoke() ?: 0f

    override val isActive = true

    /**
     * isStop is checked again here because a chunk posted before stop may arrive after it. The
     * bytes are copied out before the reference is closed.
     */
    override fun consumeAudio(ref: CloseableReference<AudioSourceInfo>) {
        if (isStop) {
            ref.close()
            return
        }
        chunkCount++
        val bytes = ref.get().data.toBytes()!!
        ref.close()

        eventCallback.dataFlowFunc.invoke(bytes, bytes.size)

        // A processor whose shouldStop is true stops the whole recorder and ends the loop.
        // Processors later in iteration order then skip this chunk, while earlier ones have
        // already processed it.
        processor.entries.forEach {
            if (it.value.shouldStop()) {
                SproutLog.i(TAG, "stop from score auto")
                stop()
                return
            } else {
                it.value.process(bytes, bytes.size)
            }
        }
    }

    /**
     * quitSafely lets messages that are already due finish before the handler thread's looper
     * exits.
     */
    fun release() {
        handlerThread?.quitSafely()
    }
}
