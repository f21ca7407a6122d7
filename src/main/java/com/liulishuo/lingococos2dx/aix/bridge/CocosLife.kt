/*
 * Tracks whether the Cocos surface is in the foreground. While recording lifecycle is resumed, it
 * turns surface pause and resume into background and re-foreground callbacks, which run on the
 * Cocos thread. initLifecycle registers the listener with CocosContext and keeps the returned
 * cancel function, which destroyLifecycle invokes.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import com.liulishuo.lingococos2dx.CocosContext
import com.liulishuo.lingococos2dx.CocosLog
import org.cocos2dx.lib.Cocos2dxGLSurfaceView

class CocosLife : ICocosLife {
    @Volatile
    private var foreground = true

    override fun isForeground(): Boolean = foreground

    override fun pauseRecordLife() {
        recordPaused = true
    }

    override fun resumeRecordLife() {
        recordPaused = false
    }

    /**
     * Starts true, so no callbacks fire until resumeRecordLife is called, although foreground is
     * still updated meanwhile.
     */
    @Volatile
    private var recordPaused = true

    private var reForegroundListener: (() -> Unit)? = null
    override fun listenerReForeground(c: () -> Unit) {
        reForegroundListener = c
    }

    private var backgroundListener: (() -> Unit)? = null
    override fun listenerBackground(c: () -> Unit) {
        backgroundListener = c
    }

    private var lifeListenerCancel: (() -> Unit)? = null
    private val lifeListener = object : Cocos2dxGLSurfaceView.LifeListener {
        // Makes a re-foreground callback follow only a background callback. A pause while
        // recording sets this flag and fires the background listener. The next resume while
        // recording fires the re-foreground listener and clears the flag. A resume while recording
        // is paused leaves the flag set.
        private var wasBackgrounded = false
        override fun onResume() {
            foreground = true
            if (recordPaused) {
                return
            }
            if (wasBackgrounded) {
                CocosLog.i("CocosLife", "onReForeground")
                CocosContext.runInCocosThreadDirect { reForegroundListener?.invoke() }
                wasBackgrounded = false
            }
        }

        override fun onPause() {
            foreground = false
            if (recordPaused) {
                return
            }
            wasBackgrounded = true
            CocosLog.i("CocosLife", "onBackground")
            CocosContext.runInCocosThreadDirect { backgroundListener?.invoke() }
        }
    }


    override fun initLifecycle() {
        lifeListenerCancel = CocosContext.addLifeListener(lifeListener)
    }

    override fun destroyLifecycle() {
        lifeListenerCancel?.invoke()
    }
}
