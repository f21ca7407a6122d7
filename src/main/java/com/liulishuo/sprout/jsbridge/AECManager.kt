/*
 * Holds the process-wide AEC state: a volatile enable flag set from the JS bridge, and one Apm
 * instance that the recorder listener creates on start and closes on stop. All Apm access goes
 * through synchronized methods on this object, so a running block never overlaps start or stop.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.apm.Apm
import com.liulishuo.sprout.utils.SproutLog

/**
 * AEC管理
 */
object AECManager {
    private const val TAG = "AECManager"

    @JvmStatic
    @Volatile
    var isEnable = false

    @Volatile
    private var apm: Apm? = null

    @JvmStatic
    fun warmUp() {
        // 空实现
    }

    fun enableAEC() {
        isEnable = true
        SproutLog.d(TAG, "enableAEC")
    }

    fun disableAEC() {
        isEnable = false
        SproutLog.d(TAG, "disableAEC")
    }

    @Synchronized
    fun start() {
        // If the Apm constructor throws, apm stays null and every later withApm or withApmSynced
        // block is skipped until the next start.
        apm = try {
            Apm()
        } catch (t: Throwable) {
            null
        }
    }

    @Synchronized
    fun withApm(block: (Apm) -> Unit) {
        apm?.let { block(it) }
    }

    @Synchronized
    fun withApmSynced(block: (Apm) -> Unit) {
        apm?.let { block(it) }
    }

    @Synchronized
    fun stop() {
        apm?.close()
        apm = null
    }

}
