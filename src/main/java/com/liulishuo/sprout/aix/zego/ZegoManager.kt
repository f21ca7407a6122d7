/*
 * Holds the single Zego room and its callback wrappers. init sets them up, the getters hand them
 * out, and release tears them down. A caller must let init complete before using the getters.
 */
package com.liulishuo.sprout.aix.zego

import android.app.Application
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender
import com.zego.zegoliveroom.ZegoLiveRoom
import io.reactivex.Completable

/**
 * Owns the one Zego live room of the AI class: its SDK set-up and release, the user logged in,
 * and the render and player callbacks the room's players share.
 */
object ZegoManager {
    private const val APP_ID = 0L
    private val APP_SIGN = ByteArray(32)

    /**
     * Non-null only after a successful init and until release; init treats it as the done flag.
     */
    private var liveRoom: ZegoLiveRoom? = null
    private var videoRenderCallbackWrap: ZegoVideoRenderCallbackWrap? = null
    private var livePlayerCallbackWrap: ZegoLivePlayerCallbackWrap? = null
    /**
     * Only stored here; release resets it to false.
     */
    private var recording = false

    /**
     * Sets the SDK up once; completes when the SDK reports success, fails with its error code
     * otherwise.
     */
    fun init(application: Application): Completable = Completable.create { emitter ->
        if (liveRoom != null) {
            // Already set up: completes at once without touching the SDK.
            emitter.onComplete()
            return@create
        }
        // The SDK context and the external render switch are set before the room object is
        // created.
        ZegoLiveRoom.setSDKContext(object : ZegoLiveRoom.SDKContextEx {
            override fun getSoFullPath(): String? = null
            override fun getLogPath(): String? = null
            override fun getAppContext(): Application = application
            override fun getLogFileSize(): Long = 0
            override fun getSubLogFolder(): String? = null
            override fun getLogHookCallback() = null
        })
        ZegoExternalVideoRender.enableVideoRender(true)
        val room = ZegoLiveRoom()
        // The result comes back in the callback. Only error code 0 publishes the room and
        // wrappers; any other code uninitialises the room and fails.
        val started = room.initSDK(APP_ID, APP_SIGN) { errorCode ->
            if (errorCode == 0) {
                liveRoom = room
                videoRenderCallbackWrap = ZegoVideoRenderCallbackWrap().apply { create() }
                livePlayerCallbackWrap = ZegoLivePlayerCallbackWrap(room)
                emitter.onComplete()
            } else {
                room.unInitSDK()
                emitter.onError(IllegalStateException("zego init failed: $errorCode"))
            }
        }
        // If initSDK reports it did not start, the Completable fails at once instead of waiting
        // for the callback.
        if (!started) emitter.onError(IllegalStateException("zego init not started"))
    }

    /**
     * These three getters throw both before a successful init and after release.
     */
    fun getLiveRoom(): ZegoLiveRoom = liveRoom ?: throw IllegalStateException("zego is not initialised")

    fun getVideoRenderCallbackWrap(): ZegoVideoRenderCallbackWrap =
        videoRenderCallbackWrap ?: throw IllegalStateException("zego is not initialised")

    fun getLivePlayerCallbackWrap(): ZegoLivePlayerCallbackWrap =
        livePlayerCallbackWrap ?: throw IllegalStateException("zego is not initialised")

    fun setUser(userId: String, userName: String) {
        ZegoLiveRoom.setUser(userId, userName)
    }

    fun isRecording() = recording

    fun setRecording(recording: Boolean) {
        this.recording = recording
    }

    /**
     * Clears the render callback before uninitialising. With liveRoom null afterwards, a later
     * init sets everything up again.
     */
    fun release() {
        ZegoExternalVideoRender.setVideoRenderCallback(null)
        liveRoom?.unInitSDK()
        liveRoom = null
        videoRenderCallbackWrap = null
        livePlayerCallbackWrap = null
        recording = false
    }
}
