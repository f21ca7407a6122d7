/*
 * Bridges a native video player to an IMediaService. On native creation it starts lifecycle
 * tracking and the media service. It then forwards decoded frames as textures, and player events
 * as JSON strings, through jniFlow. A delegated CocosLife gives each bridge its own lifecycle
 * state, and its background and re-foreground callbacks run the subclass's onBackground and
 * onReForeground. destroyFromNative unregisters that listener and releases the media service.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.CocosContext
import com.liulishuo.lingococos2dx.CocosLog
import com.liulishuo.lingococos2dx.aix.media.IMediaService
import com.liulishuo.lingococos2dx.aix.media.OpenGlVideoConverter
import com.liulishuo.lingococos2dx.aix.media.VideoTextureInfo
import com.liulishuo.lingococos2dx.aix.utils.CountTime
import com.liulishuo.lingococos2dx.aix.utils.NativeCall
import org.json.JSONObject

@NativeCall
abstract class BaseVideoPlayerBridge(
    private val mediaService: IMediaService,
) : BaseCocosBridge(), ICocosLife by CocosLife() {

    /**
     * The base bridge is initialised first. The media service is created before prepare and before
     * its handlers are bound. Its errors are only logged, not reported to native.
     */
    override fun createFromNative(nativeHandle: Long) {
        super.createFromNative(nativeHandle)
        initLifecycle()
        listenerBackground(::onBackground)
        listenerReForeground(::onReForeground)

        mediaService.create()
        mediaService.prepare {}
        mediaService.bindErrorHandle {
            it.printStackTrace()
            CocosLog.e("BaseVideoPlayerBridge", "mediaService error ", it)
        }
        mediaService.bindTextureHandle(::dispatchTexture)
    }

    override fun destroyFromNative() {
        super.destroyFromNative()
        CocosLog.i("BaseVideoPlayerBridge", "callbackReleaseFromNative $mediaService")
        destroyLifecycle()
        mediaService.release()
    }

    /**
     * Sends {"eventType": type, "data": ""} to native on the "VideoPlayerEvent" flow.
     */
    protected fun dispatchEvent(type: Int) {
        val json = JSONObject()
        json.put("eventType", type)
        json.put("data", "")
        jniFlow("VideoPlayerEvent", json.toString())
    }

    protected fun dispatchEvent(type: Int, data: String) {
        val json = JSONObject()
        json.put("eventType", type)
        json.put("data", data)
        jniFlow("VideoPlayerEvent", json.toString())
    }

    /**
     * Uses the same VideoPlayerEvent envelope as dispatchEvent, and adds code (the
     * VideoPlayerError ordinal) and message.
     */
    protected fun dispatchError(type: Int, code: VideoPlayerError, msg: String) {
        val json = JSONObject()
        json.put("eventType", type)
        json.put("data", "")
        val error = JsonObject()
        json.put("code", code.ordinal)
        json.put("message", msg)
        json.put("error", error)
        jniFlow("VideoPlayerEvent", json.toString())
    }

    /**
     * Hands the texture over on the Cocos thread. countFps gets 12 for VideoPlayerStudentBridge
     * and 20 for any other subclass. The recycle lambda passes the texture to
     * OpenGlVideoConverter.recycleTexture.
     */
    protected fun dispatchTexture(data: VideoTextureInfo) {
        val textureNative = data.textureOption
        CocosContext.runInCocosThreadBlockCanIgnore(runnable = {
            jniFlow("receiveTexture") {
                val fps = if (this::class == VideoPlayerStudentBridge::class) {
                    12
                } else {
                    20
                }
                CountTime.countFps("${javaClass.simpleName} aixProcessFps ", fps)
                textureNative
            }
        }, recycle = {
            OpenGlVideoConverter.recycleTexture(textureNative)
        })
    }

    /**
     * Native receives these as ordinals, so the constant order is the error-code contract; for
     * example, CocosVideoPlayerErrorFileNotExist is sent as 1.
     */
    protected enum class VideoPlayerError {
        CocosVideoPlayerErrorNone,
        CocosVideoPlayerErrorFileNotExist,
        CocosVideoPlayerErrorLoadFailed,
        CocosVideoPlayerErrorLiveDisconnected,
        CocosVideoPlayerErrorCamera,
        CocosVideoPlayerErrorMic
    }

    abstract fun onBackground()
    abstract fun onReForeground()
}
