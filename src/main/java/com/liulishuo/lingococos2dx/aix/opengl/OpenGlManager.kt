/*
 * Lazily builds one base EGL context and hands out new contexts that share it, with both methods
 * synchronized on the object.
 */
package com.liulishuo.lingococos2dx.aix.opengl

import android.util.Log

object OpenGlManager {

    private var baseContext: OpenGLContext? = null

    @Synchronized
    fun createSharedContext(): IOpenGlContext {
        if (null == baseContext) {
            Log.i("OpenGlManager", "create new base openGL context")
            baseContext = OpenGLContext().apply { initialize() }
        }
        val newContext = OpenGLContext()
        // Each returned context shares the base context but has no surface yet.
        newContext.createEglCore(baseContext!!.getEglContext())
        return newContext
    }

    @Synchronized
    fun release() {
        baseContext?.release()
        baseContext = null
    }
}
