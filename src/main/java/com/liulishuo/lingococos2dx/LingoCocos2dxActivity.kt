/*
 * Base activity that ties the Cocos2dx lifecycle to CocosContext and registers itself as the
 * CocosReport sink of LingoCocos2dxHelper, leaving the report methods to subclasses. Its GL view
 * gets a context factory that first creates a shared context through OpenGlManager, backed by a
 * 1x1 pbuffer and made current. It then creates the renderer's context with that current context
 * as its share context. Destroying the renderer's context also releases the manager.
 */
package com.liulishuo.lingococos2dx

import android.opengl.EGL14
import android.opengl.GLSurfaceView
import android.os.Bundle
import com.liulishuo.lingococos2dx.aix.opengl.IOpenGlContext
import com.liulishuo.lingococos2dx.aix.opengl.OpenGlManager
import com.liulishuo.lingococos2dx.aix.utils.NativeCall
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView

@NativeCall
abstract class LingoCocos2dxActivity : Cocos2dxActivity(), LingoCocos2dxHelper.CocosReport {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CocosContext.attach(this)
        // The helper holds one reporter, so the most recently created activity replaces any
        // earlier one; onDestroy does not clear it.
        LingoCocos2dxHelper.setCocosReport(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        CocosContext.detach(this)
    }

    override fun onCreateView(): Cocos2dxGLSurfaceView {
        return super.onCreateView().also { view ->
            view.setEGLContextFactory(DefaultContextFactory())
        }
    }

    private inner class DefaultContextFactory : GLSurfaceView.EGLContextFactory{
        /**
         * Set only in createContext; calling destroyContext first would throw for an uninitialised
         * lateinit.
         */
        private lateinit var manager: IOpenGlContext
        override fun createContext(
            egl: EGL10,
            display: EGLDisplay,
            config: EGLConfig
        ): EGLContext {
            CocosLog.i("GLSurfaceView.EGLContextFactory", "createContext")
            manager = OpenGlManager.createSharedContext()
            // The pbuffer lets the shared context be made current without a window surface.
            // makeCurrent must run before eglCreateContext, because the share argument is whatever
            // context is current on this thread.
            manager.createPbufferSurface(1, 1)
            manager.makeCurrent()

            CocosContext.checkOpenGLError()
            // The attribute list asks for an OpenGL ES 2 context and is ended by EGL_NONE.
            val context = egl.eglCreateContext(display, config, egl.eglGetCurrentContext(), intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE))
            return context
        }

        override fun destroyContext(egl: EGL10, display: EGLDisplay, context: EGLContext) {
            egl.eglDestroyContext(display, context)
            // The manager is released only after the renderer's context that may share with it is
            // destroyed.
            this.manager.release()
            CocosContext.checkOpenGLError()
            CocosLog.i("GLSurfaceView.EGLContextFactory", "destroyContext")
        }
    }
}
