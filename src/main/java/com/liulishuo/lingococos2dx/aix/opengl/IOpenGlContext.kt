/*
 * In OpenGLContext, makeCurrent throws unless a default or pbuffer surface was created first.
 */
package com.liulishuo.lingococos2dx.aix.opengl

import android.opengl.EGLContext

interface IOpenGlContext {
    fun makeCurrent()

    fun createDefaultSurface()

    fun createPbufferSurface(width: Int, height: Int)

    fun release()

    fun isSurfaceCurrent(): Boolean

    fun getEglContext(): EGLContext
}
