package com.liulishuo.sprout

import com.liulishuo.sprout.utils.SproutLog
import com.tencent.bugly.crashreport.CrashReport

/**
 * Reports errors that the app caught and survived to the crash service.
 */
object CrashManager {

    @JvmStatic
    fun reportCaughtException(throwable: Throwable) {
        // Logged locally first, then sent to the crash service.
        SproutLog.e("CrashManager", "caught exception", throwable)
        CrashReport.postCatchedException(throwable)
    }

    /**
     * Same as reportCaughtException.
     */
    @JvmStatic
    fun report(throwable: Throwable) = reportCaughtException(throwable)
}
