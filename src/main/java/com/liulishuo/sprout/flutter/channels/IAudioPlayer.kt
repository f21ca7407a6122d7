/*
 * Playback control contract keyed by audio id, implemented by SproutAudio below.
 */
package com.liulishuo.sprout.flutter.channels

interface IAudioPlayer {

    fun play(audioId: String)
    fun pause()
    fun stop()
    fun resume()
    fun dispose()
}
