/*
 * Singleton that binds one LingoCocos2dxActivity and its GL surface view and schedules work onto
 * that view's GL thread. attach stores the activity and view, fans the view's resume and pause out
 * to registered listeners, registers the headset receiver, starts volume tracing and installs a
 * hook that drains deferred tasks when the app returns to foreground; detach undoes these and
 * resets audio to normal mode. The runInCocosThread family runs a task inline on the GL thread,
 * queues it with queueEvent, defers it while in background, or blocks the caller with RxJava until
 * it finishes. The audio helpers switch the AudioManager mode and restart the audio engine.
 */
package com.liulishuo.lingococos2dx

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.opengl.EGL14
import android.opengl.GLSurfaceView
import android.util.Log

import androidx.lifecycle.Lifecycle

import com.liulishuo.lingococos2dx.aix.bridge.CocosLife
import com.liulishuo.lingococos2dx.aix.bridge.ICocosLife
import com.liulishuo.lingococos2dx.aix.utils.NativeCall
import com.liulishuo.lingococos2dx.aix.utils.VolumeTrace

import io.reactivex.Completable
import io.reactivex.Single

import java.util.concurrent.ConcurrentLinkedQueue

import org.cocos2dx.lib.Cocos2dxGLSurfaceView

/**
 * isForeground, listenerReForeground, initLifecycle, destroyLifecycle and resumeRecordLife are
 * delegated to a CocosLife instance.
 */
@NativeCall
object CocosContext : ICocosLife by CocosLife() {
    /**
     * 一个唯一标识CocosContext的Tag
     */
    private var TAG = "CocosContext"

    /**
     * 等待执行的任务,会在重新回到前台后被执行
     */
    private val foregroundTask = ConcurrentLinkedQueue<(() -> Unit)>()

    /**
     * GLSurfaceView的onResume/onPause会转发给这些监听
     */
    private val lifeListeners = mutableListOf<Cocos2dxGLSurfaceView.LifeListener>()

    /**
     * Set by attach and never cleared; getContext, getLifecycle, registerHeadPlugListener and
     * changeAudioMode read it, and the last two fail through !! if it is null.
     */
    @Volatile
    private var lingoCocos2dxActivity: LingoCocos2dxActivity? = null

    /**
     * Non-null only while attached, and isAttach and runInCocosThreadDirect decide on it.
     */
    @Volatile
    private var cocos2dxGLSurfaceView: Cocos2dxGLSurfaceView? = null

    @Volatile
    private var cocosThreadId: Long? = null

    /**
     * 判断当前是否在CocosThread,未Attach时返回false
     * GL线程的ID通过反射获取并缓存,detach时清除
     */
    private fun isCocosThread(): Boolean {
        if (!isAttach()) {
            return false
        }
        if (cocosThreadId == null) {
            // Reads GLSurfaceView's private mGLThread field by reflection, then restores its
            // accessibility.
            val mGLThread = GLSurfaceView::class.java.getDeclaredField("mGLThread")
            mGLThread.isAccessible = true
            cocosThreadId = (mGLThread[cocos2dxGLSurfaceView] as Thread).id
            mGLThread.isAccessible = false
        }
        val thread = Thread.currentThread()
        return thread.id == cocosThreadId
    }

    fun isAttach(): Boolean {
        return cocos2dxGLSurfaceView != null
    }

    /**
     * 尝试在CocosThread执行，如果不在前台会返回false
     */
    fun runInCocosThreadCanIgnore(runnable: () -> Unit): Boolean {
        // Unlike runInCocosThread, nothing is deferred in background; the false return tells the
        // caller the task was dropped.
        if (!isForeground()) {
            Log.w(TAG, "runInCocosThread and drop")
            return false
        }
        runInCocosThread(runnable)
        return true
    }

    /**
     * 直接在CocosThread执行,未Attach时丢弃任务
     */
    fun runInCocosThreadDirect(runnable: () -> Unit) {
        if (cocos2dxGLSurfaceView != null) {
            // Runs inline on the GL thread, so a caller on that thread does not wait on its own
            // event queue.
            if (isCocosThread()) {
                runnable()
            } else {
                cocos2dxGLSurfaceView?.queueEvent { runnable() }
            }
        } else {
            Log.w(TAG, "runInCocosThread don't work because CocosContext not attach")
        }
    }

    /**
     * 在CocosThread执行,如果并不在前台会缓存任务
     */
    fun runInCocosThread(runnable: () -> Unit) {
        if (!isForeground()) {
            // Uses the same lock as the drain in attach, so a task cannot be offered between the
            // drain's forEach and clear and then be lost.
            synchronized(foregroundTask) {
                CocosLog.i(TAG, "runInCocosThread but on background")
                foregroundTask.offer {
                    // The deferred task goes through runInCocosThreadDirect, so when drained it
                    // runs inline on the GL thread, or is dropped if no view is attached by then.
                    runInCocosThreadDirect(runnable)
                }
            }
        } else {
            runInCocosThreadDirect(runnable)
        }
    }

    /**
     * 尝试在CocosThread阻塞执行，如果不在前台会执行recycle
     */
    fun runInCocosThreadBlockCanIgnore(
        runnable: () -> Unit,
        recycle: (() -> Unit)?
    ) {
        // In background the task is skipped and recycle, if given, runs on the calling thread
        // instead.
        if (!isForeground()) {
            Log.w(TAG, "runInCocosThreadBlockCanIgnore and drop")
            recycle?.invoke()
            return
        }
        runInCocosThreadBlock(runnable)
    }

    /**
     * 在CocosThread阻塞执行
     */
    fun runInCocosThreadBlock(runnable: () -> Unit) {
        // Must run inline here, because queuing from the GL thread and then blocking would make
        // that thread wait on itself.
        if (isCocosThread()) {
            runnable()
            return
        }
        // blockingAwait holds the caller until the GL thread signals completion; in background the
        // task waits in foregroundTask, so the caller stays blocked until the app returns to
        // foreground.
        Completable.create { em ->
            runInCocosThread {
                try {
                    // If the runnable throws, the error is logged and completion is still
                    // signalled, so the waiting caller is released from blockingAwait.
                    runnable()
                    em.onComplete()
                } catch (e: Exception) {
                    CocosLog.e(TAG, "runInCocosThreadBlock", e)
                    em.onComplete()
                }
            }
        }.blockingAwait()
    }

    /**
     * 在CocosThread阻塞执行并获取结果
     */
    fun <T : Any> runInCocosThreadBlockGet(runnable: () -> T): T {
        // Same inline shortcut on the GL thread as runInCocosThreadBlock.
        if (isCocosThread()) {
            return runnable()
        }
        return Single.create<T> { em ->
            runInCocosThread {
                em.onSuccess(runnable())
            }
        }.blockingGet()
    }

    fun checkOpenGLError() {
        // eglGetError reports and clears the last EGL error of the calling thread only.
        val error = EGL14.eglGetError()
        if (error != EGL14.EGL_SUCCESS) {
            // The new exception only carries a stack trace into the log; nothing is thrown.
            CocosLog.e(TAG, "eglGetError $error", IllegalStateException())
        }
    }

    /**
     * 是否开启了多音量通路
     */
    var isEnableMultiVolumeChannel = false


    /**
     * Order matters: the view must be set before its listener is installed, and the activity
     * before registerHeadPlugListener uses it through !!.
     */
    fun attach(lingoCocos2dxActivity: LingoCocos2dxActivity) {
        this.lingoCocos2dxActivity = lingoCocos2dxActivity
        this.cocos2dxGLSurfaceView = lingoCocos2dxActivity.getGLSurfaceView()
        this.cocos2dxGLSurfaceView!!.setLifeListener(object : Cocos2dxGLSurfaceView.LifeListener {
            override fun onResume() {
                lifeListeners.forEach { it.onResume() }
            }

            override fun onPause() {
                lifeListeners.forEach { it.onPause() }
            }
        })
        registerHeadPlugListener()
        VolumeTrace.start(lingoCocos2dxActivity)
        initLifecycle()
        // On return to foreground, deferred tasks run in insertion order on the GL thread and the
        // queue is emptied.
        listenerReForeground {
            runInCocosThreadDirect {
                synchronized(foregroundTask) {
                    CocosLog.i(TAG, "ReForeground do task ${foregroundTask.size}")
                    foregroundTask.forEach { it() }
                    foregroundTask.clear()
                }
            }
        }
        resumeRecordLife()
    }

    /**
     * The returned function removes this listener; calling it again removes nothing.
     */
    fun addLifeListener(listener: Cocos2dxGLSurfaceView.LifeListener): () -> Unit {
        lifeListeners.add(listener)
        return {
            lifeListeners.remove(listener)
        }
    }

    fun detach(lingoCocos2dxActivity: LingoCocos2dxActivity) {
        cocos2dxGLSurfaceView?.setLifeListener(null)
        lingoCocos2dxActivity.unregisterReceiver(headPlugReceiver)
        VolumeTrace.stop(lingoCocos2dxActivity)
        // Clears the view only when this activity is the attached one, so a late detach from an
        // older activity keeps a newer view; the other steps run either way.
        if (this.lingoCocos2dxActivity == lingoCocos2dxActivity) {
            cocos2dxGLSurfaceView = null
        }
        // Cleared so the next isCocosThread call reads the id of the new view's GL thread.
        cocosThreadId = null
        destroyLifecycle()
        foregroundTask.clear()
        // Runs while lingoCocos2dxActivity is still set, which changeAudioMode needs.
        resetAudio(false)
    }

    /**
     * 重置音频模式并重启音频引擎,开启多音量通路时不处理
     */
    fun resetAudio(currentIsCommunication: Boolean) {
        // With multiple volume channels enabled, the flag, the audio mode and the engine are all
        // left untouched.
        if (isEnableMultiVolumeChannel) return
        CocosLog.i(TAG, "resetAudio $currentIsCommunication")
        // Set before resetAudioEngine, so any read of isAudioModeTelephone during the reset
        // returns the new mode.
        CocosConfig.audioModeIsTelephone = currentIsCommunication
        changeAudioMode(currentIsCommunication)
        LingoCocos2dxHelper.resetAudioEngine();
    }

    private fun registerHeadPlugListener() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.HEADSET_PLUG")
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        // Registration errors are only printed, so attach continues.
        try {
            lingoCocos2dxActivity!!.registerReceiver(headPlugReceiver, intentFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用于动态切换音频通路
     */
    fun changeAudioMode(currentIsCommunication: Boolean) {
        this.currentIsCommunication = currentIsCommunication
        val audioManager =
            lingoCocos2dxActivity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // 检测是否连接有线耳机
        val isBluetoothScoOn = audioManager.isWiredHeadsetOn
        CocosLog.i(TAG, "changeAudioMode $currentIsCommunication $isBluetoothScoOn")
        // Example: communication mode without a wired headset turns the speakerphone on, and with
        // one plugged in turns it off; normal mode leaves the speakerphone setting unchanged.
        if (currentIsCommunication) {
            // 通话模式
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            // 未连接有线耳机时打开外放
            audioManager.isSpeakerphoneOn = !isBluetoothScoOn
        } else {
            // 正常模式
            audioManager.mode = AudioManager.MODE_NORMAL
        }
    }

    /**
     * 上一次音频通路是否是通讯模式
     */
    var currentIsCommunication = false
        private set

    /**
     * Null before the first attach; after detach it still returns the last activity's lifecycle,
     * because the reference is kept.
     */
    fun getLifecycle(): Lifecycle? {
        return lingoCocos2dxActivity?.lifecycle
    }

    /**
     * Throws only before the first attach, since detach does not clear the activity.
     */
    fun getContext(): Context {
        return lingoCocos2dxActivity
            ?: throw IllegalStateException("cocos not attach")
    }
}
