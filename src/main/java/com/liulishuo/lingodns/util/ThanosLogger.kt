/*
 * Forwards LingoDns log calls to the getApi() logger under one tag, picking the method by Android
 * log level.
 */
package com.liulishuo.lingodns.util

import android.util.Log
import com.liulishuo.thanossdk.api.getApi

object ThanosLogger : LingoDnsLogger.Logger {

    var tag = "LingoDns"
        private set

    override fun log(level: Int, msg: String?, throwable: Throwable?) {
        // Other levels match no branch and are dropped, and only ERROR keeps the throwable.
        when (level) {
            Log.VERBOSE -> getApi().verbose(tag, msg)
            Log.DEBUG -> getApi().debug(tag, msg)
            Log.INFO -> getApi().info(tag, msg)
            Log.WARN -> getApi().warn(tag, msg)
            Log.ERROR -> getApi().error(tag, "msg: $msg, e: $throwable")
        }
    }
}
