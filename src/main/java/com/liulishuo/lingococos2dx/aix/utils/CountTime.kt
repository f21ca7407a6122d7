/*
 * Logs timing diagnostics per tag: how long a block runs, the gap between successive calls, and a
 * sampled frame rate. State lives in two concurrent maps keyed by tag, so each tag is tracked on
 * its own and callers may use them from several threads.
 */
package com.liulishuo.lingococos2dx.aix.utils

import com.liulishuo.lingococos2dx.CocosLog
import java.util.concurrent.ConcurrentHashMap

object CountTime {

    private val lastTimes = ConcurrentHashMap<String, Long>()

    private val fpsMeters = ConcurrentHashMap<String, FrameRateMeter>()

    /**
     * Logs only when the block took at least 1 ms, so sub-millisecond runs stay silent.
     */
    fun measureTime(tag: String, callBack: () -> Unit) {
        val startTime = System.currentTimeMillis()
        callBack()
        val useTime = System.currentTimeMillis() - startTime
        if (useTime > 0) {
            CocosLog.i(tag, "method useTime $useTime")
        }
    }

    /**
     * 记录两次调用的间隔
     * 间隔超过阈值 20 倍的时候，重置记录，不再进行统计
     *
     * @param tag 统计的 tag
     * @param threshold 统计的阈值
     */
    fun recordInterval(tag: String, threshold: Int = 0) {
        val lastTime = lastTimes[tag]
        // A missing or zero entry means there is no baseline, either on the first call or after a
        // reset, so this call only stores the start time.
        if (lastTime == null || lastTime == 0L) {
            lastTimes[tag] = System.currentTimeMillis()
            return
        }
        val durationTime = System.currentTimeMillis() - lastTime
        // With threshold 16, a gap over 320 ms clears the baseline to 0 and the next call starts
        // over instead of logging; a 50 ms gap is logged.
        if (durationTime > threshold * 20) {
            lastTimes[tag] = 0L
            return
        }
        if (durationTime > threshold) {
            CocosLog.i(tag, "durationTime:$durationTime")
        }
        lastTimes[tag] = System.currentTimeMillis()
    }

    /**
     * 记录 fps，小于 threshold 的时候就会打印
     *
     * @param tag 统计的 tag
     * @param threshold fps 低于该值时打印
     */
    fun countFps(tag: String, threshold: Int = 0) {
        // If two threads race, putIfAbsent returns the meter stored first, so every caller shares
        // one meter per tag; the first-frame log still prints for each meter built.
        val fpsMeter = fpsMeters[tag] ?: FrameRateMeter().let {
            CocosLog.i(tag, "aix fps count first frame")
            fpsMeters.putIfAbsent(tag, it) ?: it
        }
        // The callback runs only when the meter closes a sample, about once a second.
        fpsMeter.countFrame {
            val fps = fpsMeter.getFps()
            if (fps < threshold) {
                CocosLog.i(tag, "aix fps :$fps")
            }
        }
    }

}
