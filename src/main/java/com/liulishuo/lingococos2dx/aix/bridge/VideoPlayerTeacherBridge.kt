/*
 * Wraps an IVideoPlayerTeacher, a stream puller, so native code can prepare, start and stop
 * playback and receive its state as numeric events. As in the student bridge, init binds the
 * player and its MediaService into AixEventHandler.multiEvents and maps player callbacks to
 * dispatchEvent and dispatchError. destroyFromNative reverses that binding. Most interface methods
 * forward directly to the wrapped player. start and stop also call the record-life hooks, and
 * stream quality reports reach native code as JSON strings.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import com.google.gson.Gson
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
class VideoPlayerTeacherBridge(
    private val videoPlayer: IVideoPlayerTeacher,
    private val mediaService: MediaService
) : BaseVideoPlayerBridge(mediaService), IVideoPlayerTeacher {

    /**
     * Native code receives only ordinals, so order is the value: Loading 1, Playing 2, Stopped 3,
     * ErrorOccurred 4 and QualityUpdate 5. Reordering or inserting constants shifts these numbers.
     */
    private enum class TeacherEvent {
        CocosLiveVideoPullerEventUnknown,
        CocosLiveVideoPullerEventLoading,
        CocosLiveVideoPullerEventPlaying,
        CocosLiveVideoPullerEventStopped,
        CocosLiveVideoPullerEventErrorOccurred,
        CocosLiveVideoPullerEventQualityUpdate
    }

    companion object {
        @JvmStatic
        fun create(): VideoPlayerTeacherBridge {
            // The !! throws a NullPointerException if no factory is set on AixFactory when create
            // runs.
            val factory = AixFactory.factory!!
            val vp = factory.getVideoPlayerTeacher()
            CocosLog.i("VideoPlayerTeacherBridge", "create")
            return VideoPlayerTeacherBridge(vp,
                MediaService(vp.getVideoSource(), vp.getAudioSource(), "VideoPlayerTeacherMediaService"))
        }
    }

    /**
     * A single Gson instance serializes every StreamMsg delivered to onStreamMsg.
     */
    private val gson = Gson()

    init {
        AixEventHandler.multiEvents
            .bindTeacherPlayer(mediaService, videoPlayer)

        setListener(object : IVideoPlayerTeacher.EventCallback {
            override fun onLoading() {
                dispatchEvent(TeacherEvent.CocosLiveVideoPullerEventLoading.ordinal)
            }

            override fun onStart() {
                dispatchEvent(TeacherEvent.CocosLiveVideoPullerEventPlaying.ordinal)
            }

            override fun onStop() {
                dispatchEvent(TeacherEvent.CocosLiveVideoPullerEventStopped.ordinal)
            }

            override fun onStreamMsg(streamMsg: IVideoPlayerTeacher.StreamMsg) {
                // This is the only event here that carries a payload: the StreamMsg is turned into
                // a JSON string and dispatched with ordinal 5.
                dispatchEvent(TeacherEvent.CocosLiveVideoPullerEventQualityUpdate.ordinal, gson.toJson(streamMsg))
            }

            override fun onError(exception: Exception) {
                // A missing exception message becomes an empty string, and the error kind is
                // always None for puller errors.
                dispatchError(TeacherEvent.CocosLiveVideoPullerEventErrorOccurred.ordinal,
                    VideoPlayerError.CocosVideoPlayerErrorNone, exception.message ?: "")
            }
        })
    }

    override fun onBackground() {
        pause()
    }

    override fun onReForeground() {
        resume()
    }

    override fun destroyFromNative() {
        // The base teardown runs before the player is released and unbound from multiEvents with
        // the same pair bound in init.
        super.destroyFromNative()
        videoPlayer.release()
        AixEventHandler.multiEvents
            .unbindTeacherPlayer(mediaService, videoPlayer)
    }

    override fun stop(): Boolean {
        // pauseRecordLife is called before the player stops and whatever stop returns.
        pauseRecordLife()
        return videoPlayer.stop()
    }

    override fun start(): Boolean {
        // resumeRecordLife is called before the player starts, whether or not start then returns
        // true.
        resumeRecordLife()
        return videoPlayer.start()
    }

    @NativeCall
    fun prepareNative() {
        val callback = jniCallback("prepareNative")
        // Native code sees only errorCode 0 or -1; the throwable from prepare is not forwarded.
        prepare()
            .subscribe({
                callback.onSuccess(JSONObject().put("errorCode", 0).toString())
            }, {
                // Unlike the student bridge, failure goes through onFail, still with errorCode
                // -1.
                callback.onFail(JSONObject().put("errorCode", -1).toString())
            })
    }

    override fun getVideoSource(): IMediaSource<IVideoDataConsumer>? = videoPlayer.getVideoSource()

    override fun getAudioSource(): IMediaSource<IAudioDataConsumer>? = videoPlayer.getAudioSource()

    override fun getVolume(): Float {
        return videoPlayer.getVolume()
    }

    override fun isMuted(): Boolean {
        return videoPlayer.isMuted()
    }

    override fun isPlaying(): Boolean {
        return videoPlayer.isPlaying()
    }

    override fun isPrepared(): Boolean {
        return videoPlayer.isPrepared()
    }

    override fun pause() {
        videoPlayer.pause()
    }

    override fun prepare(): Completable {
        return videoPlayer.prepare()
    }

    override fun release() {
        videoPlayer.release()
    }

    override fun resume() {
        videoPlayer.resume()
    }

    override fun setListener(callback: IVideoPlayerTeacher.EventCallback) {
        videoPlayer.setListener(callback)
    }

    override fun setMute(mute: Boolean) {
        videoPlayer.setMute(mute)
    }

    override fun setVolume(volume: Float) {
        videoPlayer.setVolume(volume)
    }
}
