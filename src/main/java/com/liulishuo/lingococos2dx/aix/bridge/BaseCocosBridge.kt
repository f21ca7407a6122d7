/*
 * Base for Cocos bridges. It routes each JniProxy callback and flow message through CocosContext
 * rather than calling it on the caller's thread. There are three dispatch paths: runInCocosThread
 * for the overridden calls, runInCocosThreadDirect for jniFlowDirect, and
 * runInCocosThreadCanIgnore for the jniFlowCanDrop pair, whose Boolean result is returned to the
 * caller. Native create and destroy are logged with the bridge's toString.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import com.liulishuo.lingococos2dx.CocosContext
import com.liulishuo.lingococos2dx.CocosLog
import com.liulishuo.lingococos2dx.jni_utils.JniProxy

open class BaseCocosBridge : JniProxy() {

    override fun <T> jniCallbackFail(key: String, data: T) {
        CocosContext.runInCocosThread {
            super.jniCallbackFail(key, data)
        }
    }

    override fun <T> jniCallbackSuccess(key: String, data: T) {
        CocosContext.runInCocosThread {
            super.jniCallbackSuccess(key, data)
        }
    }

    override fun <T> jniFlow(key: String, data: T) {
        CocosContext.runInCocosThread {
            super.jniFlow(key, data)
        }
    }

    fun <T> jniFlowDirect(key: String, data: T) {
        CocosContext.runInCocosThreadDirect {
            super.jniFlow(key, data)
        }
    }

    fun <T> jniFlowCanDrop(key: String, data: T): Boolean {
        return CocosContext.runInCocosThreadCanIgnore {
            super.jniFlow(key, data)
        }
    }

    /**
     * The builder is not called here. It goes unevaluated to JniProxy inside the scheduled block.
     */
    override fun <T> jniFlow(key: String, dataBuilder: () -> T) {
        CocosContext.runInCocosThread {
            super.jniFlow(key, dataBuilder)
        }
    }

    fun <T> jniFlowCanDrop(key: String, dataBuilder: () -> T): Boolean {
        return CocosContext.runInCocosThreadCanIgnore {
            super.jniFlow(key, dataBuilder)
        }
    }

    override fun destroyFromNative() {
        super.destroyFromNative()
        CocosLog.i("BaseCocosBridge", "destroyFromNative $this")
    }

    override fun createFromNative(address: Long) {
        super.createFromNative(address)
        CocosLog.i("BaseCocosBridge", "createFromNative $this")
    }


}
