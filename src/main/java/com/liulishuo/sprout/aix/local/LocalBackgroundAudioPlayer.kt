/*
 * Plays background audio for the bridge through a LingoAudioPlayer with caching on, and turns
 * ExoPlayer state changes into calls on a single bridge EventListener. Creating an instance
 * registers it with LocalAixDispatcher, whose release() later destroys it. Volume is tracked here
 * rather than read back from the player, so muting can set the player to zero and unmuting can
 * restore the remembered level.
 */
package com.liulishuo.sprout.aix.local

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingococos2dx.aix.bridge.IBackgroundAudioPlayer
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.utils.UriUtil
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.utils.SproutLog

class LocalBackgroundAudioPlayer : IBackgroundAudioPlayer {
    private val audioPlayer = LingoAudioPlayer(SproutApplication.getInstance())
    private var volume = 1.0f
    private var muted = false
    private var eventListener: IBackgroundAudioPlayer.EventListener? = null
    /**
     * Guards destroy so the player is released and onStop fires at most once.
     */
    private var destroyed = false

    init {
        LocalAixDispatcher.setBackgroundAudioPlayer(this)
        audioPlayer.setCacheEnabled(true)
        audioPlayer.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                eventListener?.onError(error)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Reaching READY always reports unmuted, whatever the muted flag says. onPlay
                // fires only if playback was requested, so a READY transition with playWhenReady
                // false reports only the mute change.
                if (playbackState == Player.STATE_READY) {
                    eventListener?.onMuteChanged(false)
                    if (playWhenReady) {
                        eventListener?.onPlay()
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    eventListener?.onFinish()
                }
            }
        })
    }

    override fun addEventListener(listener: IBackgroundAudioPlayer.EventListener) {
        SproutLog.d(TAG, "addEventListener")
        // Only one listener is kept, so a second call replaces the first.
        eventListener = listener
    }

    override fun destroy() {
        SproutLog.d(TAG, "destroy")
        if (destroyed) return
        destroyed = true
        audioPlayer.release()
        eventListener?.onStop()
    }

    override fun getVolume(): Float {
        SproutLog.d(TAG, "getVolume")
        return volume
    }

    override fun isMuted(): Boolean {
        SproutLog.d(TAG, "isMuted")
        return muted
    }

    override fun pause() {
        SproutLog.d(TAG, "pause")
        audioPlayer.pause()
        eventListener?.onPause()
    }

    override fun play(path: String, loop: Boolean) {
        // A looping request wraps the URI with UriUtil.loopingUri. This method only prepares the
        // source; onPlay comes later from the state listener once the player is READY with
        // playback requested.
        audioPlayer.prepare(if (loop) UriUtil.loopingUri(UriUtil.fromString(path)) else UriUtil.fromString(path))
        SproutLog.d(TAG, "play $path repeat $loop")
    }

    override fun resume() {
        SproutLog.d(TAG, "resume")
        audioPlayer.start()
    }

    override fun setMute(mute: Boolean) {
        SproutLog.d(TAG, "setMute mute = $mute")
        val wasMuted = muted
        muted = mute
        if (muted) {
            // The player's volume is saved only on the change from unmuted to muted, so muting
            // twice does not overwrite it with 0. For example, at volume 0.6, calling
            // setMute(true) twice and then setMute(false) restores 0.6.
            if (!wasMuted) volume = audioPlayer.internalPlayer.volume
            audioPlayer.setVolume(0f)
        } else {
            audioPlayer.setVolume(volume)
        }
    }

    override fun setVolume(volume: Float) {
        SproutLog.d(TAG, "setVolume volume = $volume")
        // The stored level is the one setMute(false) later restores.
        this.volume = volume
        audioPlayer.setVolume(this.volume)
    }

    override fun stop() {
        SproutLog.d(TAG, "stop")
        audioPlayer.stop()
        eventListener?.onStop()
    }

    companion object {
        private const val TAG = "LocalBackgroundAudioPlayer"
    }
}
