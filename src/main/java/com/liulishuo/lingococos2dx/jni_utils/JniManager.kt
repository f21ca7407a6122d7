/*
 * Bridges native code and Kotlin: the external functions call into native code, the jniLog
 * functions let native code log through whatever LogProxy was set, and loadClass resolves classes
 * by name. Until setLogProxy is called, every jniLog call is dropped, since proxy starts null.
 */
package com.liulishuo.lingococos2dx.jni_utils

import android.os.Looper
import android.util.Log

import com.liulishuo.lingococos2dx.aix.utils.NativeCall

import kotlin.jvm.JvmStatic

@NativeCall
class JniManager {

    companion object {

        // Callbacks into native code.
        @JvmStatic
        external fun dispatchFunctionCallbackSucceed(
            pointer: Long, tag: String, result: Int, failData: Any
        )

        /**
         * Takes the same arguments as dispatchFunctionCallbackSucceed, for the failure outcome.
         */
        @JvmStatic
        external fun dispatchFunctionCallbackFail(
            pointer: Long, tag: String, result: Int, failData: Any
        )

        @JvmStatic
        external fun dispatchFlow(pointer: Long, tag: String, code: Int, data: Any)


        @JvmStatic
        fun jniLogI(tag: String, value: String) {
            proxy?.i(tag, value)
        }

        @JvmStatic
        fun jniLogW(tag: String, value: String) {
            proxy?.w(tag, value)
        }

        @JvmStatic
        fun jniLogD(tag: String, value: String) {
            proxy?.d(tag, value)
        }

        @JvmStatic
        fun jniLogE(tag: String, value: String) {
            proxy?.e(tag, value)
        }

        @JvmStatic
        fun jniLogV(tag: String, value: String) {
            proxy?.v(tag, value)
        }

        @JvmStatic
        @Throws(ClassNotFoundException::class)
        fun loadClass(name: String): Class<*> {
            Log.i("loadClass", name)
            // The name is logged through android.util.Log even with no proxy set, and the class
            // comes from the main looper thread's context class loader whichever thread calls.
            val curLoader = Looper.getMainLooper().thread.contextClassLoader
            val targetClass = curLoader.loadClass(name)
            if (null == targetClass) {
                proxy?.e("custom load class", "load error $name")
            }
            return targetClass
        }


        /**
         * Shared by all jniLog functions; replacing it with setLogProxy affects every later call.
         */
        private var proxy: LogProxy? = null

        fun setLogProxy(proxy: LogProxy) {
            this.proxy = proxy
        }

        interface LogProxy {

            fun v(tag: String, value: String)

            fun d(tag: String, value: String)

            fun i(tag: String, value: String)

            fun w(tag: String, value: String)

            fun e(tag: String, value: String)

        }
    }

}
