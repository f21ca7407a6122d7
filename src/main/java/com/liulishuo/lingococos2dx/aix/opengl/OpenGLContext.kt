package com.liulishuo.lingococos2dx.aix.opengl

import android.opengl.EGLContext
import android.opengl.EGLSurface
import com.liulishuo.lingoplayer.opengl.core.EglCore

class OpenGLContext : IOpenGlContext {
    private var released = false
    private lateinit var eglCore: EglCore
    private var eglSurface: EGLSurface? = null

    /**
     * Create a base OpenGL Context.
     * **/
    fun initialize() {
        // Passing null gives a context that shares with no other.
        createEglCore(null)
    }

    /**
     * Create EglCore, the method to get the context's EGLContext will be usable after this method is called.
     *
     * @param eglContext You can provide the EGLContext if you want share contexts
     * */
    fun createEglCore(eglContext: EGLContext?) {
        eglCore = EglCore(eglContext, 0)
    }

    /**
     * Make the context to be the current. But if you didn't have any EGLSurface instance, you must
     * create one by calling `createDefaultSurface` method or `createPbufferSurface` first.
     * */
    override fun makeCurrent() {
        // Throws rather than binding the context with no surface.
        val surface = eglSurface ?: throw NullPointerException("not create surface")
        eglCore.makeCurrent(surface)
    }

    /**
     * Create a default surface automatically.
     * */
    override fun createDefaultSurface() {
        eglSurface = eglCore.createDefaultSurface()
    }

    override fun createPbufferSurface(width: Int, height: Int) {
        // Replaces any earlier surface reference without releasing it.
        eglSurface = eglCore.createPbufferSurface(width, height)
    }

    /**
     * Release the resources of the EGL runtime. This method should be called after the surface and
     * the context are no longer using.
     * */
    override fun release() {
        eglSurface?.let {
            eglCore.releaseSurface(eglSurface)
        }
        eglCore.release()
        // The flag is set here but no method shown checks it, so calls after release still reach
        // eglCore.
        released = true
    }

    /**
     * Check if the surface is allowed to render
     *
     * @return true if the surface is current
     * */
    override fun isSurfaceCurrent(): Boolean {
        return eglCore.isCurrent(eglSurface)
    }

    override fun getEglContext(): EGLContext {
       val context = eglCore.getmEGLContext()
        return context
    }
}
