/*
 * Abstracts a video player: playback controls, read-only duration, position and playing state, and
 * a builder-style event listener. A Factory creates the concrete implementations.
 */
package com.liulishuo.sprout.freevideoplayer

import android.view.Surface

interface IVideoPlayer {

    interface Factory {
        fun createPlayer(): IVideoPlayer
    }

    val duration: Long
    val isPlaying: Boolean
    val position: Long

    fun setEventListener(l: VideoEvent.() -> Unit)
    fun configure(videoConfig: VideoConfig)
    fun create()
    fun pause()
    fun release()
    fun seekTo(position: Long)
    fun setSpeed(speed: Float)
    fun setSurface(surface: Surface?)
    fun setVolume(volume: Float)
    fun start()
    fun stop()
}
