/*
 * Exposes audio playback to Flutter: onAttach builds a SproutAudio player over the bridge's
 * plugin, and each channel method forwards to that player and then replies.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.SproutLog

/**
 * 音频播放插件
 *
 */
@FlutterBridge(name = "com.liulishuo.sprout.audioplayer_single",
    eventName = "com.liulishuo.sprout.audioplayer_status")
class FlutterAudioBridge : BaseFlutterBridge() {

    companion object {
        const val TAG = "FlutterAudioBridge"
    }

    /**
     * Set only in onAttach, after the handlers are registered; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var audioPlayer: IAudioPlayer

    override fun onAttach() {
        super.onAttach()
        audioPlayer = SproutAudio(getSproutPlugin())
    }

    data class AudioParams(
        val audioId: String
    ) : SPKeepable

    data class AudioCallback(
        val result: Boolean
    ) : SPKeepable

    /**
     * Replies true as soon as audioPlayer.play returns, not when playback ends.
     */
    @FlutterMethod(name = "play")
    fun play(params: AudioParams, methodCallback: FlutterMethodCallback) {
        SproutLog.d(TAG, "play audio, audioId = ${params.audioId}")
        audioPlayer.play(params.audioId)
        // 同步回调
        methodCallback.onSuccess(AudioCallback(true))
    }

    /**
     * Returns true so BaseFlutterBridge replies with it instead of the empty string used for void
     * methods.
     */
    @FlutterMethod(name = "pause")
    fun pause(): Boolean {
        SproutLog.d(TAG, "pause audio")
        audioPlayer.pause()
        return true
    }

    @FlutterMethod(name = "stop")
    fun stop(): Boolean {
        SproutLog.d(TAG, "stop audio")
        audioPlayer.stop()
        return true
    }

    @FlutterMethod(name = "resume")
    fun resume(): Boolean {
        SproutLog.d(TAG, "resume audio")
        audioPlayer.resume()
        return true
    }

    /**
     * Named disposeAudio, not dispose, so it releases only the player and leaves
     * BaseFlutterBridge.dispose and the plugin untouched.
     */
    @FlutterMethod(name = "dispose")
    fun disposeAudio(): Boolean {
        SproutLog.d(TAG, "dispose audio")
        audioPlayer.dispose()
        return true
    }
}
