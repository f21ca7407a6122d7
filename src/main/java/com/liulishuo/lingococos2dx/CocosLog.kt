package com.liulishuo.lingococos2dx

import android.util.Log

/**
 * Log entry of the cocos host. Messages go to the proxy set by the app, or to the Android log
 * while none is set.
 */
object CocosLog {

    interface LogProxy {
        fun i(tag: String, msg: String)
        fun w(tag: String, msg: String)
        fun v(tag: String, msg: String)
        fun e(tag: String, msg: String, throwable: Throwable?)
        fun d(tag: String, msg: String)
    }

    /**
     * Volatile, so a proxy set on one thread is seen by loggers on others. Null means the Android
     * log.
     */
    @Volatile
    private var proxy: LogProxy? = null

    @JvmStatic
    fun setLogProxy(proxy: LogProxy) {
        this.proxy = proxy
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        // The fallback runs only when no proxy is set, since a proxy call gives Unit, never null.
        proxy?.i(tag, msg) ?: Log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        proxy?.w(tag, msg) ?: Log.w(tag, msg)
    }

    @JvmStatic
    fun v(tag: String, msg: String) {
        proxy?.v(tag, msg) ?: Log.v(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        proxy?.d(tag, msg) ?: Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String, throwable: Throwable?) {
        proxy?.e(tag, msg, throwable) ?: Log.e(tag, msg, throwable)
    }
}
