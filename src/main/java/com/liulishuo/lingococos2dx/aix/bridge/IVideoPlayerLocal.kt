package com.liulishuo.lingococos2dx.aix.bridge

import java.io.Serializable

interface IVideoPlayerLocal : ISourceProvider {

    fun currentTime(): Int

    fun duration(): Int

    /**
     * start cache the local movie to memory
     *
     * @param actionType for local movie, action to be performed when the playback is ended.
     */
    fun preload(url: String, actionType: PreloadActionType)

    /**
     * playback cached video at begin point
     */
    fun playPreload()

    /**
     * after playPreload, we want to pause the playback asap. will have a delay of a while
     * if playIfNeedRestart() called, the playback will restart the video from cache.
     */
    fun playIfNeedRestart()

    fun play()

    /**
     * Returns a Boolean result instead of reporting through EventCallback.
     */
    fun playRange(sourceTime: Long, aiTime: Long, isAiFirst: Boolean): Boolean

    fun pause()

    fun resume()

    fun stop()

    fun isPlaying(): Boolean

    /**
     * @param position for play from the specified position
     * @param accurate whether accurate decode mode is need for
     */
    fun seekTo(position: Float, accurate: Boolean)

    fun release()

    fun setLoop(loop: Boolean)

    /**
     * Paired with removeListener, so a callback can be detached later.
     */
    fun setListener(callback: EventCallback)

    fun removeListener(callback: EventCallback)

    fun isMuted(): Boolean

    fun getVolume(): Float

    fun setVolume(volume: Float)

    fun setMute(mute: Boolean)

    /**
     * Serializable so the value can be passed where serialized objects are required.
     */
    enum class PreloadActionType : Serializable {
        // Neither automatic mode; the caller drives playback itself.
        UNDEFINED,
        /**
         * after preload the movie, we want to restart the playback automatically.
         *
         * in this mode we do not need call playPreload() and playIfNeedRestart() mannually
         */
        AUTO_PLAY,
        /**
         * after preload the movie, we want to append the movie later automatically, paused.
         *
         * in this mode we can call playIfNeedRestart() mannually to restart the playback.
         */
        AUTO_APPEND
    }

    interface Factory {
        companion object {
            /**
             * Global factory slot; null until something assigns it.
             */
            var factory: Factory? = null
        }

        fun createPlayer(): IVideoPlayerLocal
    }

    interface EventCallback {
        // player states
        fun onStart()

        // player play states
        fun onPlayingChanged(isPlaying: Boolean)

        // other events
        fun onError(error: Exception)

        fun onPause()

        fun onStop()

        fun onFinish()
    }
}
