/*
 * Sets up EGL for GL ES 2 rendering. Construction gets and initializes the default display, picks
 * one 8-bit RGBA config usable for both window and pbuffer surfaces, and creates a context that
 * optionally shares objects with sharedContext. Every surface made later uses that display and
 * config, and makeCurrent binds one together with the context on the calling thread. EGL failures
 * during setup, surface creation or makeCurrent throw IllegalStateException.
 */
package com.liulishuo.lingoplayer.opengl.core

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface

/**
 * An EGL display and an OpenGL ES 2 context, optionally shared with another context, and the
 * surfaces made on them.
 */
class EglCore @JvmOverloads constructor(sharedContext: EGLContext? = null, flags: Int = 0) {

    private var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var context: EGLContext = EGL14.EGL_NO_CONTEXT
    private var config: EGLConfig? = null

    init {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        // eglInitialize writes the major version into slot 0 and the minor version into slot 1 of
        // the same array.
        val version = IntArray(2)
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw IllegalStateException("unable to initialize EGL14")
        }
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT or EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE)
        // Only one config is requested. count shows whether any matched, since eglChooseConfig can
        // succeed with zero matches.
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw IllegalStateException("unable to find an EGL config")
        }
        config = configs[0]
        // The attribute list asks for a GL ES 2 context, which matches the ES2 renderable bit
        // required of the config.
        context = EGL14.eglCreateContext(display, config, sharedContext ?: EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
        checkError("eglCreateContext")
    }

    fun getmEGLContext(): EGLContext = context

    fun createWindowSurface(surface: Any): EGLSurface {
        val eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, intArrayOf(EGL14.EGL_NONE), 0)
        checkError("eglCreateWindowSurface")
        return eglSurface
    }

    fun createOffscreenSurface(width: Int, height: Int): EGLSurface {
        val eglSurface = EGL14.eglCreatePbufferSurface(display, config,
            intArrayOf(EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE), 0)
        checkError("eglCreatePbufferSurface")
        return eglSurface
    }

    fun createPbufferSurface(width: Int, height: Int): EGLSurface = createOffscreenSurface(width, height)

    /**
     * A 1x1 pbuffer, enough to make the context current when no window surface is needed.
     */
    fun createDefaultSurface(): EGLSurface = createOffscreenSurface(1, 1)

    fun makeCurrent(eglSurface: EGLSurface) {
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
            throw IllegalStateException("eglMakeCurrent failed")
        }
    }

    /**
     * True only when this core's context is current on the calling thread and the given surface is
     * its draw surface.
     */
    fun isCurrent(eglSurface: EGLSurface?): Boolean =
        context == EGL14.eglGetCurrentContext() && eglSurface == EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)

    fun swapBuffers(eglSurface: EGLSurface): Boolean = EGL14.eglSwapBuffers(display, eglSurface)

    fun releaseSurface(eglSurface: EGLSurface?) {
        EGL14.eglDestroySurface(display, eglSurface)
    }

    fun release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinding first lets the context be destroyed at once, instead of waiting until it
            // stops being current.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroyContext(display, context)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(display)
        }
        // Resetting the handles turns a second release into a no-op.
        display = EGL14.EGL_NO_DISPLAY
        context = EGL14.EGL_NO_CONTEXT
        config = null
    }

    private fun checkError(op: String) {
        val error = EGL14.eglGetError()
        if (error != EGL14.EGL_SUCCESS) {
            throw IllegalStateException("$op: EGL error 0x${Integer.toHexString(error)}")
        }
    }
}
