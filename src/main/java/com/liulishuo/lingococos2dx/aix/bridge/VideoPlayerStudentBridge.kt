/*
 * Wraps an IVideoPlayerStudent, a camera and microphone publisher, so native code can drive it and
 * receive its state as numeric events. Most interface methods forward straight to the wrapped
 * player. prepareForPreview and stopPreview also call the base class's resumeRecordLife and
 * pauseRecordLife first. Construction binds the player and its MediaService into
 * AixEventHandler.multiEvents and installs a listener that turns player callbacks into
 * dispatchEvent and dispatchError calls. destroyFromNative releases the player and removes that
 * same binding.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import com.liulishuo.lingococos2dx.CocosLog
import com.liulishuo.lingococos2dx.aix.AixEventHandler
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.lingococos2dx.aix.media.MediaService
import com.liulishuo.lingococos2dx.aix.utils.NativeCall
import io.reactivex.Completable
import org.json.JSONObject

@NativeCall
class VideoPlayerStudentBridge(
    private val videoPlayer: IVideoPlayerStudent,
    private val mediaService: MediaService
) : BaseVideoPlayerBridge(mediaService), IVideoPlayerStudent {

    /**
     * Only each constant's ordinal reaches native code, so declaration order is the wire value:
     * Publishing is 1, PublishStopped 2 and ErrorOccurred 3. Inserting or reordering constants
     * changes what native code receives.
     */
    private enum class StudentEvent {
        CocosLiveVideoPublisherEventUnknown,
        CocosLiveVideoPublisherEventPublishing,
        CocosLiveVideoPublisherEventPublishStopped,
        CocosLiveVideoPublisherEventErrorOccurred
    }

    companion object {
        @JvmStatic
        fun create(): VideoPlayerStudentBridge {
            // The !! throws a NullPointerException if AixFactory has no factory when create is
            // called.
            val factory = AixFactory.factory!!
            val vp = factory.getVideoPlayerStudent()
            CocosLog.i("VideoPlayerStudentBridge", "create")
            // The MediaService is built from this same player's video and audio sources, so the
            // service and the bridge refer to one player.
            return VideoPlayerStudentBridge(vp,
                MediaService(vp.getVideoSource(), vp.getAudioSource(), "VideoPlayerStudentMediaService"))
        }
    }

    init {
        AixEventHandler.multiEvents
            .bindStudentPlayer(mediaService, videoPlayer)

        // videoPlayer is a constructor property, so it is already assigned when this init block
        // calls the overridden setListener.
        setListener(object : IVideoPlayerStudent.EventCallback {
            override fun onPublishStart() {
                dispatchEvent(StudentEvent.CocosLiveVideoPublisherEventPublishing.ordinal)
            }

            override fun onPublishStop() {
                dispatchEvent(StudentEvent.CocosLiveVideoPublisherEventPublishStopped.ordinal)
            }

            // A null exception message is sent as an empty string, so the error text passed on is
            // never null; the error kind is None.
            override fun onError(exception: Exception) {
                dispatchError(StudentEvent.CocosLiveVideoPublisherEventErrorOccurred.ordinal,
                    VideoPlayerError.CocosVideoPlayerErrorNone, exception.message ?: "")
            }

            // Camera and mic failures share the ErrorOccurred event (ordinal 3) with an empty
            // message and differ only in the VideoPlayerError value.
            override fun onCameraError() {
                dispatchError(StudentEvent.CocosLiveVideoPublisherEventErrorOccurred.ordinal,
                    VideoPlayerError.CocosVideoPlayerErrorCamera, "")
            }

            override fun onMicError() {
                dispatchError(StudentEvent.CocosLiveVideoPublisherEventErrorOccurred.ordinal,
                    VideoPlayerError.CocosVideoPlayerErrorMic, "")
            }
        })
    }

    @NativeCall
    fun prepareForPreviewFromCall() {
        // Both outcomes go through onSuccess, and only the JSON payload tells them apart. A
        // completed prepare sends {"errorCode":0}, an error sends {"errorCode":-1}, and the
        // throwable itself is dropped.
        val callback = jniCallback("prepareForPreviewFromCall")
        prepareForPreview()
            .subscribe({
                callback.onSuccess(JSONObject().put("errorCode", 0).toString())
            }, {
                callback.onSuccess(JSONObject().put("errorCode", -1).toString())
            })
    }

    @NativeCall
    fun prepareForPublishFromCall() {
        val callback = jniCallback("prepareForPublishFromCall")
        prepareForPublish()
            .subscribe({
                callback.onSuccess(JSONObject().put("errorCode", 0).toString())
            }, {
                callback.onSuccess(JSONObject().put("errorCode", -1).toString())
            })
    }

    override fun onBackground() {
        pause()
    }

    override fun onReForeground() {
        resume()
    }

    override fun destroyFromNative() {
        // The base teardown runs first. Then the player is released and unbound from multiEvents
        // with the same mediaService and player pair that init bound.
        super.destroyFromNative()
        videoPlayer.release()
        AixEventHandler.multiEvents
            .unbindStudentPlayer(mediaService, videoPlayer)
    }

    override fun getVideoSource(): IMediaSource<IVideoDataConsumer>? = videoPlayer.getVideoSource()

    override fun getAudioSource(): IMediaSource<IAudioDataConsumer>? = videoPlayer.getAudioSource()

    override fun getVolume(): Float {
        return videoPlayer.getVolume()
    }

    override fun isMuted(): Boolean {
        return videoPlayer.isMuted()
    }

    override fun isPreparedForPreview(): Boolean {
        return videoPlayer.isPreparedForPreview()
    }

    override fun isPreparedForPublish(): Boolean {
        return videoPlayer.isPreparedForPublish()
    }

    override fun isPreviewing(): Boolean {
        return videoPlayer.isPreviewing()
    }

    override fun isPublishing(): Boolean {
        return videoPlayer.isPublishing()
    }

    override fun pause() {
        videoPlayer.pause()
    }

    override fun prepareForPreview(): Completable {
        // resumeRecordLife runs before the player prepares, and stopPreview calls pauseRecordLife,
        // so preview start and stop bracket these hooks. The publish methods call neither hook.
        resumeRecordLife()
        return videoPlayer.prepareForPreview()
    }

    override fun prepareForPublish(): Completable {
        return videoPlayer.prepareForPublish()
    }

    override fun release() {
        videoPlayer.release()
    }

    override fun resume() {
        videoPlayer.resume()
    }

    override fun setListener(callback: IVideoPlayerStudent.EventCallback) {
        videoPlayer.setListener(callback)
    }

    override fun setMute(mute: Boolean) {
        videoPlayer.setMute(mute)
    }

    override fun setVolume(volume: Float) {
        videoPlayer.setVolume(volume)
    }

    override fun startPreview(): Boolean {
        return videoPlayer.startPreview()
    }

    override fun startPublish(): Boolean {
        return videoPlayer.startPublish()
    }

    override fun stopPreview(): Boolean {
        // pauseRecordLife runs even if the player's stopPreview then returns false.
        pauseRecordLife()
        return videoPlayer.stopPreview()
    }

    override fun stopPublish(): Boolean {
        return videoPlayer.stopPublish()
    }
}
