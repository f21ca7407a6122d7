/*
 * Sends the library's debug and error messages through one replaceable Logger. The default writes
 * to Android's log under the tag "LingoDns" and adds the throwable's stack trace on a new line.
 */
package com.liulishuo.lingodns.util

import android.util.Log

/**
 * Log of the library; goes to logcat until [setLogger] hands it another [Logger].
 */
object LingoDnsLogger {

    interface Logger {
        fun log(level: Int, msg: String?, throwable: Throwable?)
    }

    /**
     * Volatile, so a logger set on one thread is seen by logging calls on other threads.
     */
    @Volatile
    private var logger: Logger = object : Logger {
        override fun log(level: Int, msg: String?, throwable: Throwable?) {
            Log.println(level, "LingoDns", msg + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
        }
    }

    @JvmStatic
    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    @JvmStatic
    fun d(msg: String?) = logger.log(Log.DEBUG, msg, null)

    @JvmStatic
    fun e(msg: String?, throwable: Throwable?) = logger.log(Log.ERROR, msg, throwable)
}
