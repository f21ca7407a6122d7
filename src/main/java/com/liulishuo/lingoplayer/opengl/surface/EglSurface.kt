/*
 * Wraps one EGLSurface together with the EglCore that created it, so callers make it current or
 * destroy it through that core. Width and height stay -1 until they are set.
 */
package com.liulishuo.lingoplayer.opengl.surface

import android.opengl.EGLSurface
import com.liulishuo.lingoplayer.opengl.core.EglCore

/**
 * An EGL surface made on an EglCore, with the size it was given.
 */
open class EglSurface(private val eglCore: EglCore, private val eglSurface: EGLSurface) {
    private var width = -1
    private var height = -1

    fun getEglCore(): EglCore = eglCore

    fun getEglSurface(): EGLSurface = eglSurface

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun makeCurrent() {
        eglCore.makeCurrent(eglSurface)
    }

    /**
     * Destroys only this surface; the core and its context stay alive.
     */
    open fun release() {
        eglCore.releaseSurface(eglSurface)
    }
}
