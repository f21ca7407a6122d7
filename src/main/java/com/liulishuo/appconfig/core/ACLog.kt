/*
 * Wraps android Log under one tag and drops every call unless the shared enable flag is on;
 * AppConfig.initialize sets that flag from its configuration. measureElapsed runs the callback in
 * both branches, and times it only when logging is on.
 */
package com.liulishuo.appconfig.core

import android.util.Log

internal object ACLog {
    private const val TAG = "AppConfig.core"

    var enable: Boolean = false

    fun d(message: String) {
        if (enable) {
            Log.d(TAG, message)
        }
    }

    fun e(message: String) {
        if (enable) {
            Log.e(TAG, message)
        }
    }

    fun e(message: String, throwable: Throwable) {
        if (enable) {
            Log.e(TAG, message, throwable)
        }
    }

    fun w(message: String) {
        if (enable) {
            Log.w(TAG, message)
        }
    }

    fun v(message: String) {
        if (enable) {
            Log.v(TAG, message)
        }
    }

    fun measureElapsed(funcName: String, callback: () -> Unit) {
        if (enable) {
            val start = System.currentTimeMillis()
            callback()
            // The elapsed time covers only the callback and is logged at debug level.
            d("[$funcName] elapse millis:${System.currentTimeMillis() - start}")
        } else {
            callback()
        }
    }
}
