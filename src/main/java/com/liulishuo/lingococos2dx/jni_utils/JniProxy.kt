package com.liulishuo.lingococos2dx.jni_utils

import com.liulishuo.lingococos2dx.aix.utils.NativeCall

/**
 * Java half of a native object: native code hands in its address on creation, and results and
 * flows go back to that address through JniManager. Nothing is sent once native has destroyed it.
 */
@NativeCall
open class JniProxy {

    /**
     * Zero means no native peer, before createFromNative and after destroyFromNative; every send
     * checks it.
     */
    @Volatile
    private var nativeAddress = 0L

    @NativeCall
    open fun createFromNative(address: Long) {
        nativeAddress = address
    }

    @NativeCall
    open fun destroyFromNative() {
        nativeAddress = 0L
    }

    fun jniCallback(key: String) = JniCallback(key)

    open fun <T> jniCallbackSuccess(key: String, data: T) {
        // Read once into a local so a concurrent destroy can't change the address between the
        // check and the dispatch.
        val address = nativeAddress
        if (address != 0L) {
            // Success goes out with code 0, failure with -1.
            JniManager.dispatchFunctionCallbackSucceed(address, key, 0, data as Any)
        }
    }

    open fun <T> jniCallbackFail(key: String, data: T) {
        val address = nativeAddress
        if (address != 0L) {
            JniManager.dispatchFunctionCallbackFail(address, key, -1, data as Any)
        }
    }

    open fun <T> jniFlow(key: String, data: T) {
        flow(key, data)
    }

    /**
     * The data is built only when it can be sent.
     */
    open fun <T> jniFlow(key: String, dataBuilder: () -> T) {
        // Skips the builder when there is no peer; flow checks the address again, since a destroy
        // may land in between.
        if (nativeAddress != 0L) {
            flow(key, dataBuilder())
        }
    }

    private fun flow(key: String, data: Any?) {
        val address = nativeAddress
        if (address != 0L) {
            JniManager.dispatchFlow(address, key, 0, data as Any)
        }
    }

    /**
     * Answers one native call, named by its key.
     */
    inner class JniCallback(private val key: String) {
        fun <T> onSuccess(data: T) = jniCallbackSuccess(key, data)

        fun <T> onFail(data: T) = jniCallbackFail(key, data)
    }
}
