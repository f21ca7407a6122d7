/*
 * Routes log output from the Cocos engine and its JNI layer into the app's SproutLog. initLog
 * installs two proxies: the CocosLog proxy maps each level to the matching SproutLog call, and the
 * JniManager proxy forwards to CocosLog, so JNI messages pass through CocosLog before reaching
 * SproutLog.
 */
package com.liulishuo.sprout.game

import com.liulishuo.lingococos2dx.CocosLog
import com.liulishuo.lingococos2dx.jni_utils.JniManager
import com.liulishuo.sprout.utils.SproutLog

object CocosLogHelper {
    fun initLog() {
        CocosLog.setLogProxy(object : CocosLog.LogProxy {
            override fun i(tag: String, msg: String) {
                SproutLog.i(tag, msg)
            }

            override fun w(tag: String, msg: String) {
                SproutLog.w(tag, msg)
            }

            override fun v(tag: String, msg: String) {
                SproutLog.v(tag, msg)
            }

            override fun e(tag: String, msg: String, throwable: Throwable?) {
                SproutLog.e(tag, msg, throwable)
            }

            override fun d(tag: String, msg: String) {
                SproutLog.d(tag, msg)
            }
        })
        JniManager.setLogProxy(object : JniManager.Companion.LogProxy {
            override fun v(tag: String, msg: String) {
                CocosLog.v(tag, msg)
            }

            override fun d(tag: String, msg: String) {
                CocosLog.d(tag, msg)
            }

            override fun i(tag: String, msg: String) {
                CocosLog.i(tag, msg)
            }

            override fun w(tag: String, msg: String) {
                CocosLog.w(tag, msg)
            }

            override fun e(tag: String, msg: String) {
                // The JNI error callback carries no throwable, so a new Exception fills CocosLog's
                // throwable argument; its stack trace is captured here, not at the native failure.
                CocosLog.e(tag, msg, Exception("Jni Error"))
            }
        })
    }
}
