/*
 * Defines a recorder contract: callers register handlers through configure, then call start and
 * stop, and the implementation runs those handlers for start, stop with a duration, volume, raw
 * audio chunks and errors. Each onX setter replaces the handler it sets, so only the last
 * registration per event is kept. Handlers default to doing nothing, except error, which prints
 * the stack trace.
 */
package com.liulishuo.sprout.instrument

import com.liulishuo.coherence.base.StubPostHead
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor

interface IRecorder {
    fun setProcessorsBuilder(builder: () -> Map<String, AudioProcessor>)
    /**
     * RecordManager adds a timer only when timeoutSec is positive, so the default of -1 records
     * with no time limit.
     */
    fun start(timeoutSec: Int = -1)

    @StubPostHead
    fun stop()

    /**
     * Runs the block with the recorder's own EventCallback as receiver, so handlers set inside it
     * stay in effect for later recordings.
     */
    fun configure(listener: EventCallback.() -> Unit) {
        listener(getEventCallback())
    }

    fun getEventCallback(): EventCallback

    class EventCallback {
        var onStartFunc: () -> Unit = {}

        fun onStart(func: () -> Unit) {
            onStartFunc = func
        }

        var onStopFunc: (Float) -> Unit = {}

        fun onStop(func: (Float) -> Unit) {
            onStopFunc = func
        }

        var volumeFunc: (Float) -> Unit = {}

        fun onVolume(func: (Float) -> Unit) {
            volumeFunc = func
        }

        var error: (Throwable) -> Unit = {
            it.printStackTrace()
        }

        fun onError(func: (Throwable) -> Unit) {
            error = func
        }

        var dataFlowFunc: (data: ByteArray, size: Int) -> Unit = { _, _ -> }

        fun onDataFlow(func: (data: ByteArray, size: Int) -> Unit) {
            dataFlowFunc = func
        }
    }

    open class RecorderException(e: Throwable? = null) : Exception(e)
    class RecorderNoStartException(e: Throwable? = null) : RecorderException(e)
    class RecorderBusyException(e: Throwable? = null) : RecorderException(e)

    val volume: Float
    val isActive: Boolean
}
