/*
 * Adapts a `ZegoMediaPlayer` to the `IBackgroundAudioPlayer` bridge: the constructor creates and
 * configures the player, the control calls pass through to it, and the player's index callbacks
 * are forwarded to one registered listener. Volume is kept as a 0–100 integer and applied again on
 * each `play`, and the mute state is tracked locally for `isMuted`. After `destroy` the player is
 * null, so every control call does nothing until `init` runs again.
 */
package com.liulishuo.sprout.aix.zego

import android.graphics.Bitmap
import com.liulishuo.lingococos2dx.aix.bridge.IBackgroundAudioPlayer
import com.liulishuo.sprout.utils.SproutLog
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback
import com.zego.zegoavkit2.ZegoMediaPlayer

internal class ZegoBackgroundAudioPlayer : IBackgroundAudioPlayer {
    companion object {
        const val TAG = "ZegoBackgroundAudioPlayer"
    }

    @Volatile
    private var eventListener: IBackgroundAudioPlayer.EventListener? = null

    @Volatile
    private var mediaPlayer: ZegoMediaPlayer? = null

    /**
     * Kept on the 0–100 scale the Zego player takes, so it can be reapplied when a new player is
     * created or playback starts.
     */
    @Volatile
    private var volume = 100

    /**
     * Tracked here because `isMuted` answers from this field rather than from the player.
     */
    private var muted = false

    init {
        init()
    }

    /**
     * Replaces any existing player reference without releasing it, so a second call while a player
     * is live leaves the first player uninitialised but unreferenced.
     */
    fun init() {
        SproutLog.i(TAG, "init")
        mediaPlayer =
            ZegoMediaPlayer().let { player ->
                player.init(0, 0)
                player.setVolume(volume)
                // Play start, resume, video begin and audio begin all map to `onPlay`, so a
                // listener can see several `onPlay` calls for one playback.
                player.setEventWithIndexCallback(object : IZegoMediaPlayerWithIndexCallback {
                    override fun onPlayStart(index: Int) {
                        SproutLog.i(TAG, "onPlayStart")
                        eventListener?.onPlay()
                    }

                    override fun onSeekComplete(p0: Int, p1: Long, p2: Int) {
                        // empty now
                    }

                    override fun onBufferEnd(p0: Int) {
                        // empty now
                    }

                    override fun onProcessInterval(p0: Long, p1: Int) {
                        // empty now
                    }

                    override fun onSnapshot(p0: Bitmap?, p1: Int) {
                        // empty now
                    }

                    override fun onLoadComplete(index: Int) {
                        SproutLog.i(TAG, "onLoadComplete")
                        // Each completed load is reported to the listener as unmuted.
                        eventListener?.onMuteChanged(false)
                    }

                    override fun onPlayResume(p0: Int) {
                        eventListener?.onPlay()
                    }

                    override fun onPlayEnd(index: Int) {
                        SproutLog.i(TAG, "onPlayEnd")
                        eventListener?.onFinish()
                    }

                    override fun onVideoBegin(p0: Int) {
                        SproutLog.i(TAG, "onVideoBegin")
                        eventListener?.onPlay()
                    }

                    override fun onPlayStop(index: Int) {
                        SproutLog.i(TAG, "onPlayStop")
                        eventListener?.onStop()
                    }

                    override fun onPlayError(errorCode: Int, p1: Int) {
                        // The Zego error code is carried only in the exception message.
                        eventListener?.onError(IllegalStateException("error code = $errorCode"))
                    }

                    override fun onPlayPause(index: Int) {
                        SproutLog.i(TAG, "onPlayPause")
                        eventListener?.onPause()
                    }

                    override fun onAudioBegin(p0: Int) {
                        eventListener?.onPlay()
                    }

                    override fun onBufferBegin(p0: Int) {
                        // empty now
                    }

                    override fun onReadEOF(p0: Int) {
                        SproutLog.i(TAG, "onReadEOF")
                    }
                })
                player
            }
    }

    override fun destroy() {
        // Detaches the callback before `uninit` so no events reach the listener while the player
        // is torn down.
        mediaPlayer?.setEventWithIndexCallback(null)
        mediaPlayer?.uninit()
        mediaPlayer = null
    }

    override fun play(path: String, loop: Boolean) {
        with(mediaPlayer) {
            // The stored volume is applied again before each start, so a change made through
            // `setVolume` also holds for the next track.
            this?.setVolume(volume)
            SproutLog.i(TAG, "play $path $loop")
            this?.start(path, loop)
        }
    }

    override fun pause() {
        SproutLog.i(TAG, "play pause")
        mediaPlayer?.pause()
    }

    override fun resume() {
        SproutLog.i(TAG, "play resume")
        mediaPlayer?.resume()
    }

    override fun stop() {
        SproutLog.i(TAG, "play stop")
        mediaPlayer?.stop()
    }

    override fun addEventListener(eventListener: IBackgroundAudioPlayer.EventListener) {
        SproutLog.i(TAG, "addEventListener")
        // Replaces any earlier listener; only one listener receives events at a time.
        this.eventListener = eventListener
    }

    override fun setVolume(volume: Float) {
        // Example: 0.5 becomes 50 and 1.0 becomes 100; the fraction is cut toward zero, so 0.259
        // becomes 25.
        this.volume = (volume * 100).toInt()
        mediaPlayer?.setVolume(this.volume)
    }

    override fun setMute(mute: Boolean) {
        this.mediaPlayer?.muteLocal(mute)
        // Recorded even when no player exists, so `isMuted` reflects the last request.
        this.muted = mute
        SproutLog.i(TAG, "play setMute $mute")
    }

    override fun getVolume(): Float = 0f

    override fun isMuted(): Boolean = muted
}
