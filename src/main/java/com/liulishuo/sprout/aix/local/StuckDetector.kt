/*
 * Detects a frozen state with one background thread. The thread samples stateProvider every
 * checkIntervalMs and calls the listener once when two consecutive samples are equal, then exits.
 * start() stops any earlier thread first, and stop() interrupts it. isRunning only checks whether
 * a thread reference is held, so it stays true after the thread has ended on its own.
 */
package com.liulishuo.sprout.aix.local

import com.liulishuo.sprout.utils.SproutLog
import kotlin.concurrent.thread

class StuckDetector(private val checkIntervalMs: Long = 10_000, private val stateProvider: () -> String) {
    companion object{
        private const val TAG = "StuckDetector"
    }

    interface StuckListener {
        fun onStuck()
    }

    private var stuckListener: StuckListener? = null
    private var thread: Thread? = null

    fun setStuckListener(listener: StuckListener) {
        this.stuckListener = listener
    }

    fun start() {
        stop()
        SproutLog.d(TAG, "start")
        thread = thread(name = "StuckDetector") {
            try {
                var lastState = stateProvider.invoke()
                while (true) {
                    Thread.sleep(checkIntervalMs)
                    val currentState = stateProvider.invoke()
                    // Samples are compared with String equality. With the default 10 000 ms, the
                    // samples "A", "B", "B" trigger onStuck after about 20 s.
                    if (lastState != currentState) {
                        lastState = currentState
                    } else {
                        SproutLog.d(TAG, "detect stuck state = $lastState")
                        stuckListener?.onStuck()
                        return@thread
                    }
                }
            } catch (e: InterruptedException) {
                // stop() interrupting the sleep lands here, which ends the thread without calling
                // the listener.
                SproutLog.d(TAG, "start InterruptedException")
            } catch (e: Exception) {
                SproutLog.e(TAG, "start exception", e)
            }
        }
    }

    fun stop() {
        SproutLog.d(TAG, "stop")
        thread?.interrupt()
        thread = null
    }

    fun isRunning() = thread != null
}
