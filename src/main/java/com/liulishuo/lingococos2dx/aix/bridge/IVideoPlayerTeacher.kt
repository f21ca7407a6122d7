/*
 * Describes playback of a teacher stream. prepare completes as a Completable and isPrepared can be
 * checked, then start and stop return Boolean results, with pause, resume, volume and mute
 * controls. EventCallback reports start, stop, loading and errors, and onStreamMsg delivers a
 * StreamMsg carrying an integer quality.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import io.reactivex.Completable

interface IVideoPlayerTeacher : ISourceProvider {
    fun start(): Boolean

    fun stop(): Boolean

    fun pause()

    fun resume()

    fun release()

    fun isPlaying(): Boolean

    fun setListener(callback: EventCallback)

    fun prepare(): Completable

    fun isPrepared(): Boolean

    fun isMuted(): Boolean

    fun getVolume(): Float

    fun setVolume(volume: Float)

    // 设置静音模式
    fun setMute(mute: Boolean)

    interface EventCallback {
        // player states
        fun onStart()

        fun onStop()

        fun onLoading()

        // other events
        fun onError(error: Exception)

        fun onStreamMsg(msg: StreamMsg)
    }

    data class StreamMsg(
        val quality: Int
    ) {
        override fun equals(other: Any?): Boolean {
            return this === other
                    || (other is StreamMsg && quality == other.quality)
        }

        /**
         * Returns quality itself, so StreamMsg(3) hashes to 3, consistent with equals comparing
         * quality alone.
         */
        override fun hashCode(): Int {
            return quality
        }
    }
}
