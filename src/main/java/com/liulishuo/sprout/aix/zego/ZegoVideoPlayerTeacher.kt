/*
 * Adapts one Zego play stream, named by streamId, to the IVideoPlayerTeacher interface. On
 * construction it sets the stream's play volume and registers two things under streamId: a frame
 * consumer with the render wrap and a player callback with the player wrap. Frames go to the
 * consumer most recently given to feed, and player events go to the callback set through
 * setListener. start and stop drive Zego playback and notify both listeners. release removes both
 * registrations, so it has to run before the object is dropped.
 */
package com.liulishuo.sprout.aix.zego

import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerTeacher
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.lingococos2dx.aix.media.VideoSourceInfo
import com.liulishuo.lingococos2dx.aix.utils.CountTime
import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference
import com.liulishuo.sprout.utils.SproutLog
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality
import io.reactivex.Completable
import leakcanary.AppWatcher

class ZegoVideoPlayerTeacher(
    private val zegoLiveRoom: ZegoLiveRoom,
    private val dataCallback: ZegoVideoRenderCallbackWrap,
    private val streamId: String,
    private val playerCallbackWrap: ZegoLivePlayerCallbackWrap
) : IVideoPlayerTeacher {

    /**
     * Only one listener is kept; a later addListener replaces the earlier one.
     */
    private var sourceEventListener: IMediaSource.SourceEvent? = null

    /**
     * Stays null until feed is called, and frames arriving before then are dropped.
     */
    private var videoConsumer: IVideoDataConsumer? = null

    /**
     * Volumes here use a 0 to 1 scale, and setVolume multiplies by 100 for Zego, so 0.5 becomes
     * 50.
     */
    private var muted = false
    private var volumeBeforeMute = 0f
    private var playVolume = 1f

    private var eventCallback: IVideoPlayerTeacher.EventCallback? = null


    init {
        // Zego takes a 0 to 100 value here; 100 matches the initial playVolume of 1f.
        zegoLiveRoom.setPlayVolume(100, streamId)

        dataCallback.registerConsumer(
            streamId,
            object : IVideoDataConsumer {
                override fun consumeVideo(data: CloseableReference<VideoSourceInfo>) {
                    CountTime.recordInterval("ZegoVideoPlayerTeacher consumeVideo", 20)
                    // The reference is passed on unclosed, and the render wrap closes it once this
                    // call returns.
                    videoConsumer?.consumeVideo(data)
                }
            }
        )
        playerCallbackWrap.addCallback(streamId, object : ZegoLivePlayerCallbackWrap.LivePlayerCallback {
            override fun onStart() {
                SproutLog.i(TAG, "onStart  $streamId")
                eventCallback?.onStart()
            }

            override fun onError(e: ZegoLivePlayerCallbackWrap.PlayerException) {
                SproutLog.e(TAG, "playerCall onError  $streamId", e)
                // Only PlayError reaches eventCallback; mic and camera errors are only logged.
                when (e) {
                    is ZegoLivePlayerCallbackWrap.PlayerException.PlayError -> {
                        eventCallback?.onError(e)
                    }
                    is ZegoLivePlayerCallbackWrap.PlayerException.MicError -> {
                    }
                    is ZegoLivePlayerCallbackWrap.PlayerException.CameraError -> {
                    }
                }
            }

            override fun onQualityUpdate(zegoPlayStreamQuality: ZegoPlayStreamQuality) {
                SproutLog.i(TAG, "onStreamQualityChange  ${zegoPlayStreamQuality.quality}")
                eventCallback?.onStreamMsg(
                    IVideoPlayerTeacher.StreamMsg(zegoPlayStreamQuality.quality)
                )
            }
        })
    }

    /**
     * Each call builds a new source object, but they all write the same two fields, so the last
     * feed or addListener wins. The error handler is ignored.
     */
    override fun getVideoSource(): IMediaSource<IVideoDataConsumer> {
        return object : IMediaSource<IVideoDataConsumer> {
            override fun feed(consumer: IVideoDataConsumer) {
                this@ZegoVideoPlayerTeacher.videoConsumer = consumer
            }

            override fun addListener(listener: IMediaSource.SourceEvent) {
                this@ZegoVideoPlayerTeacher.sourceEventListener = listener
            }

            override fun bindErrorHandle(handler: (Exception) -> Unit) {
            }
        }
    }

    override fun getAudioSource(): IMediaSource<IAudioDataConsumer>? {
        return null
    }

    override fun prepare(): Completable {
        return Completable.complete()
    }

    override fun start(): Boolean {
        SproutLog.i(TAG, "zegoLiveRoom.startPlayingStream start $streamId")
        zegoLiveRoom.startPlayingStream(streamId, null)
        // The source listener is told right after playback is requested, while
        // eventCallback.onStart waits for the player callback.
        sourceEventListener?.onStart()
        return true
    }

    override fun stop(): Boolean {
        SproutLog.i(TAG, "zegoLiveRoom.stopPlayingStream  stop $streamId")
        zegoLiveRoom.stopPlayingStream(streamId)
        sourceEventListener?.onStop()
        // Unlike start, stop notifies eventCallback directly instead of waiting for a player
        // callback.
        eventCallback?.onStop()

        return true
    }

    override fun isPlaying(): Boolean {
        return true
    }

    override fun isPrepared(): Boolean {
        return true
    }

    override fun setListener(callback: IVideoPlayerTeacher.EventCallback) {
        this.eventCallback = callback
    }

    override fun release() {
        // Both removals use the same streamId key, so afterwards no frames or player events reach
        // this object.
        dataCallback.removeConsumer(streamId)
        playerCallbackWrap.removeCallback(streamId)

        // From here the object is expected to become unreachable.
        AppWatcher.objectWatcher.watch(this, "ZegoVideoPlayerTeacher have be release")
    }

    override fun getVolume(): Float {
        // This reads Zego's sound level for the stream, not playVolume, so it can differ from the
        // last value passed to setVolume.
        return zegoLiveRoom.getSoundLevelOfStream(streamId) / 100f
    }

    override fun setVolume(volume: Float): Unit {
        SproutLog.i(TAG, "setVolume $volume")
        // The value is recorded so setMute can save it. Muting sets it to 0 through this same
        // method.
        playVolume = volume
        // toInt truncates, so 0.555 becomes 55.
        zegoLiveRoom.setPlayVolume((volume * 100).toInt(), streamId)
    }

    override fun isMuted(): Boolean {
        return muted
    }

    override fun setMute(mute: Boolean): Unit {
        if (mute) {
            // The playback volume is saved so that unmuting restores it. Muting again keeps the
            // saved value.
            if (!muted) volumeBeforeMute = playVolume
            muted = true
            setVolume(0f)
        } else {
            // This restores the volume saved by the last mute. A setVolume call made while muted
            // is replaced by it.
            muted = false
            setVolume(volumeBeforeMute)
        }
    }

    override fun pause() {
        // stop runs before the module is paused, and resume reverses this with start before
        // resumeModule on the same argument.
        stop()
        zegoLiveRoom.pauseModule(12)
    }

    override fun resume() {
        start()
        zegoLiveRoom.resumeModule(12)
    }

    companion object {
        const val TAG = "ZegoVideoPlayerTeacher"
    }
}
