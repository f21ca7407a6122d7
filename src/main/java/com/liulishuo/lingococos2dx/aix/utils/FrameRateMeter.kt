/*
 * Estimates frames per second from how often countFrame is called. Frames are counted until more
 * than one sample interval has passed, then the count is divided by the elapsed time. getFps
 * returns 0 once that value is older than the stale timeout, including before any sample.
 */
package com.liulishuo.lingococos2dx.aix.utils

class FrameRateMeter {

    private var mUpdateTime: Long = 0
    private var frameCount: Int = 0

    private var fps: Float = 0f

    fun getFps(): Float {
        val curTime = System.currentTimeMillis()
        if (curTime - mUpdateTime > staleTimeoutMs) {
            return 0f
        }
        return fps
    }

    /**
     * The first call only sets the sample start; the frame that closes a sample is counted into
     * the next one because the increment comes after the reset.
     */
    fun countFrame(call: () -> Unit) {
        val curTime = System.currentTimeMillis()
        if (mUpdateTime == 0L) {
            mUpdateTime = curTime
        }
        if (curTime - mUpdateTime > sampleIntervalMs) {
            // For example, 45 frames over 1500 ms gives 45 / 1500 * 1000 = 30 fps.
            fps = frameCount.toFloat() / (curTime - mUpdateTime) * 1000
            mUpdateTime = curTime
            frameCount = 0
            call()
        }
        frameCount++
    }

    companion object {
        private val baseInterval = 1L

        /**
         * Sample interval is 1000 ms and the stale timeout is 2000 ms.
         */
        private val sampleIntervalMs = baseInterval * 1000

        // default to 2 times sampleInternal
        private val staleTimeoutMs = 2 * sampleIntervalMs
    }
}
