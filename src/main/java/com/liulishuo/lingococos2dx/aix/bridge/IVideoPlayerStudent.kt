/*
 * Describes a local capture stream that can be published and previewed. prepareForPublish and
 * prepareForPreview complete as Completables, with matching isPrepared queries. The start and stop
 * calls report success as a Boolean. Publish start and stop, camera and mic failures, and other
 * exceptions all go to one EventCallback, alongside mute and volume controls.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import io.reactivex.Completable

interface IVideoPlayerStudent : ISourceProvider {
    /**
     * 同时推流&本地预览
     */
    fun startPublish(): Boolean

    fun stopPublish(): Boolean

    fun startPreview(): Boolean

    fun stopPreview(): Boolean

    fun resume()

    fun pause()

    fun release()

    fun isPublishing(): Boolean

    fun isPreviewing(): Boolean

    fun setListener(callback: EventCallback)

    fun prepareForPublish(): Completable

    fun isPreparedForPublish(): Boolean

    fun prepareForPreview(): Completable

    fun isPreparedForPreview(): Boolean

    // 是否开启静音模式
    fun isMuted(): Boolean

    // 设置静音模式
    fun setMute(mute: Boolean)

    interface EventCallback {
        // player states
        fun onPublishStart()

        fun onCameraError()

        fun onPublishStop()

        fun onMicError()

        // other events
        fun onError(error: Exception)
    }

    fun getVolume(): Float

    fun setVolume(volume: Float)
}
