package com.liulishuo.thanossdk.utils

import android.util.Log

/**
 * The SDK's own log, printed to logcat only while enabled (staging or debug mode). Levels are
 * those of ClientLog: 1 verbose to 5 error.
 */
object ThanosSelfLog {

    private const val TAG = "Thanos"
    private var enable = false

    fun init(enabled: Boolean) {
        enable = enabled
    }

    fun setDebugMode(enabled: Boolean) {
        enable = enabled
    }

    fun getEnable(): Boolean = enable

    fun log(level: Int, tag: String, message: String) {
        // The level shifts by one onto android.util.Log priorities: 1 becomes VERBOSE (2) and 5
        // becomes ERROR (6).
        if (enable) Log.println(level + 1, tag, message)
    }

    fun v(tag: String, message: String) = log(1, tag, message)

    fun d(tag: String = TAG, message: () -> String?) {
        // The lambda runs only while logging is enabled, so a disabled log never builds the
        // message. A null result prints "null".
        if (enable) log(2, tag, message() ?: "null")
    }

    fun w(tag: String = TAG, message: () -> String?) {
        if (enable) log(4, tag, message() ?: "null")
    }

    fun e(tag: String = TAG, message: () -> String?) {
        if (enable) log(5, tag, message() ?: "null")
    }
}
