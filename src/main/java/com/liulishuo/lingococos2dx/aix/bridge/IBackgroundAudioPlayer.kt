/*
 * Contract for a background audio player that plays a path, optionally looping, with pause,
 * resume, stop, volume and mute control, reporting state changes to listeners.
 */
package com.liulishuo.lingococos2dx.aix.bridge

interface IBackgroundAudioPlayer {
    fun play(path: String, loop: Boolean)

    fun pause()

    fun resume()

    fun stop()

    fun destroy()

    fun getVolume(): Float

    fun setVolume(volume: Float)

    fun isMuted(): Boolean

    fun setMute(mute: Boolean)

    fun addEventListener(listener: EventListener)

    interface EventListener {
        fun onPlay()
        fun onPause()
        fun onFinish()
        fun onStop()
        fun onError(e: Exception)
        fun onMuteChanged(mute: Boolean)
    }
}
