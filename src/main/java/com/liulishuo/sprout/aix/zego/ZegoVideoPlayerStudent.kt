/*
 * Adapts a ZegoLiveRoom to the student-side IVideoPlayerStudent. Construction registers a frame
 * consumer, installs a device error callback and sets up the room: front camera, portrait
 * orientation, 480x270 video and mono 16000 Hz audio capture. Incoming frames are tagged with
 * bizType and passed to the consumer last fed through getVideoSource. Captured audio is wrapped in
 * pooled AudioSourceInfo objects for the consumer fed through getAudioSource. Preview start and
 * stop drive the room preview, notify the source listener and start or stop an MP4 recording,
 * guarded by a recording flag shared through ZegoManager.
 */
package com.liulishuo.sprout.aix.zego

import android.content.res.Configuration
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerStudent
import com.liulishuo.lingococos2dx.aix.media.AudioSourceInfo
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.lingococos2dx.aix.media.VideoSourceInfo
import com.liulishuo.lingococos2dx.aix.utils.CountTime
import com.liulishuo.lingococos2dx.aix.utils.RecycleDataPool
import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference
import com.liulishuo.sprout.utils.SproutLog
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordChannelIndex
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordType
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.constants.ZegoAvConfig
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig
import io.reactivex.Completable
import leakcanary.AppWatcher
import java.nio.ByteBuffer

class ZegoVideoPlayerStudent(
    private val liveRoom: ZegoLiveRoom,
    private val videoCallbackWrap: ZegoVideoRenderCallbackWrap,
    private val playerCallbackWrap: ZegoLivePlayerCallbackWrap,
    private val streamId: String,
    private val bizType: Int,
    private val pathProvider: () -> String
) : IVideoPlayerStudent {
    companion object {
        private const val TAG = "ZegoVideoPlayerStudent"
    }

    /**
     * Set by the video source's addListener and told onStart and onStop by startPreview and
     * stopPreview. Only the most recent listener is kept.
     */
    private var sourceEvent: IMediaSource.SourceEvent? = null
    /**
     * Null until the video source is fed, so frames that arrive before then are dropped.
     */
    private var videoConsumer: IVideoDataConsumer? = null
    private var muted: Boolean = false
    private var isPublishing: Boolean = false
    private var isPreviewing: Boolean = false

    private var savedVolume: Float = 0f
    /**
     * Last value passed to setVolume, kept so setMute can restore it.
     */
    private var playVolume: Float = 1f
    private var eventCallback: IVideoPlayerStudent.EventCallback? = null

    /**
     * The recorder is used only on the main channel. recordPath holds the file of the latest
     * recording attempt.
     */
    private val mediaRecorder = ZegoMediaRecorder()
    private var recordPath = ""

    /**
     * Both prepare methods complete at once, which matches isPreparedForPreview and
     * isPreparedForPublish returning true.
     */
    override fun prepareForPreview(): Completable {
        //zego no need prepare
        return Completable.complete()
    }

    override fun prepareForPublish(): Completable {
        return Completable.complete()
    }

    override fun isPreviewing(): Boolean {
        return isPreviewing
    }

    override fun isPublishing(): Boolean {
        return isPublishing
    }

    init {
        // Registered under the empty key that release later removes.
        videoCallbackWrap.registerConsumer(
            "",
            object : IVideoDataConsumer {
                override fun consumeVideo(data: CloseableReference<VideoSourceInfo>) {
                    CountTime.countFps(
                        "${ZegoVideoPlayerStudent::class.java.simpleName} consumeVideo",
                        12
                    )
                    // Sets bizType on the shared frame object itself before forwarding it, so
                    // every holder of the reference sees the tag.
                    data.get().extra = bizType
                    videoConsumer?.consumeVideo(data)
                }
            }
        )
        // A fresh IllegalStateException is passed only so the log carries a stack trace. Device
        // names other than microphone and camera are logged but raise no callback.
        liveRoom.setZegoDeviceEventCallback {
            deviceName, errorCode ->
            SproutLog.e(
                TAG,
                "ZegoDeviceEvent $deviceName $errorCode",
                IllegalStateException()
            )
            when (deviceName) {
                "microphone" -> eventCallback?.onMicError()
                "camera" -> {
                    eventCallback?.onCameraError()
                }
            }
        }
        liveRoom.setFrontCam(true)
        liveRoom.setAppOrientation(Configuration.ORIENTATION_PORTRAIT)
        liveRoom.setAVConfig(ZegoAvConfig(1).apply {
            // Encode and capture resolutions are the same, so frames are not scaled between
            // capture and encode.
            setVideoEncodeResolution(480, 270)
            setVideoCaptureResolution(480, 270)
        })
        liveRoom.enableSelectedAudioRecord(ZegoAudioRecordConfig().apply {
            channels = 1
            sampleRate = 16000
            mask = 1
        })
    }

    /**
     * The room's preview result is only logged, and isPreviewing becomes true either way. The
     * returned value is the recording result, so this returns false when a recording is already
     * running or startRecord fails, even though preview has started.
     */
    override fun startPreview(): Boolean {
        val result = liveRoom.startPreview()
        ZegoExternalVideoRender.enableVideoPreview(true, 0)
        sourceEvent?.onStart()
        SproutLog.i("startPreview", "result $result")
        isPreviewing = true
        return startRecording()
    }

    /**
     * Does not touch the room. It only relays the event and always reports success.
     */
    override fun startPublish(): Boolean {
        eventCallback?.onPublishStart()
        return true
    }

    override fun setListener(callback: IVideoPlayerStudent.EventCallback) {
        this.eventCallback = callback
    }

    override fun release() {
        // The consumer was registered under an empty key, so removal uses the same key.
        videoCallbackWrap.removeConsumer("")
        // Hands this instance to LeakCanary so that it is reported if it stays reachable after
        // release.
        AppWatcher.objectWatcher.watch(this, "ZegoVideoPlayerStudent have be release")
    }

    override fun stopPreview(): Boolean {
        liveRoom.stopPreview()
        isPreviewing = false
        sourceEvent?.onStop()
        stopRecording()
        return true
    }

    override fun stopPublish(): Boolean {
        eventCallback?.onPublishStop()
        return true
    }

    override fun getVolume(): Float {
        // Reads the capture sound level, not the playback volume set by setVolume, and divides it
        // by 100, so a level of 42 gives 0.42.
        return liveRoom.captureSoundLevel / 100.0f
    }

    override fun setVolume(volume: Float) {
        SproutLog.i("ZegoVideoPlayerStudent", "setVolume $volume")
        playVolume = volume
        // Scales to an integer percentage by truncation: 0.75 gives 75, and 0.257 gives 25.
        liveRoom.setPlayVolume((volume * 100).toInt(), streamId)
    }

    override fun isMuted(): Boolean {
        return muted
    }

    /**
     * Example: with playVolume at 0.6, muting saves 0.6 and sets the volume to 0. A second mute
     * leaves the saved 0.6 in place, and unmuting calls setVolume(0.6).
     */
    override fun setMute(mute: Boolean) {
        if (mute) {
            // The saved value is the playback volume last set through setVolume; muting again
            // keeps it.
            if (!muted) savedVolume = playVolume
            muted = true
            setVolume(0f)
        } else {
            muted = false
            setVolume(savedVolume)
        }
    }

    /**
     * Each call returns a new object, but all of them write the same two fields, so the latest
     * addListener and feed win. Any error handler passed in is ignored.
     */
    override fun getVideoSource(): IMediaSource<IVideoDataConsumer> {
        return object : IMediaSource<IVideoDataConsumer> {
            override fun addListener(listener: IMediaSource.SourceEvent) {
                sourceEvent = listener
            }

            override fun feed(consumer: IVideoDataConsumer) {
                videoConsumer = consumer
            }

            override fun bindErrorHandle(handler: (Exception) -> Unit) {
            }
        }
    }

    private fun startRecording(): Boolean {
        // only one recording may run at a time
        if (ZegoManager.isRecording()) {
            SproutLog.w("ZegoVideoPlayerStudent", "call record but have call once")
            return false
        }
        // The flag is set before startRecord runs and is cleared again if it fails.
        ZegoManager.setRecording(true)
        // Builds the path as the provider's directory, then "/zego_video", the current epoch
        // milliseconds and ".mp4", so every start writes a new file.
        recordPath = pathProvider() + "/zego_video" + System.currentTimeMillis() + ".mp4"
        // Records both audio and video of the main channel in MP4 format.
        val result = mediaRecorder.startRecord(
            ZegoMediaRecordChannelIndex.MAIN,
            ZegoMediaRecordType.BOTH,
            recordPath,
            true,
            3000,
            ZegoMediaRecordFormat.MP4
        )
        SproutLog.i("ZegoVideoPlayerStudent", "startRecord result $result")
        if (!result) {
            ZegoManager.setRecording(false)
        }
        return result
    }

    private fun stopRecording() {
        val result = mediaRecorder.stopRecord(ZegoMediaRecordChannelIndex.MAIN)
        SproutLog.i("ZegoVideoPlayerStudent", "stopRecord $result")
        // The shared recording flag is cleared even when stop fails, e.g. with no recording
        // running, so a later startRecording can record again.
        ZegoManager.setRecording(false)
    }

    /**
     * addListener only defers to the interface's default behaviour, and the error handler is
     * ignored.
     */
    override fun getAudioSource(): IMediaSource<IAudioDataConsumer>? {
        return object : IMediaSource<IAudioDataConsumer> {
            override fun addListener(listener: IMediaSource.SourceEvent) {
                super.addListener(listener)
            }

            override fun feed(consumer: IAudioDataConsumer) {
                // Replaces the room's audio record callback, so only the consumer fed last
                // receives audio. The callback's fifth argument is unused.
                liveRoom.setZegoAudioRecordCallback { data, sample, channel, bitFormat, _ ->
                    CloseableReference
                        .of(
                            RecycleDataPool
                                .getPool(AudioSourceInfo::class.java)
                                .acquire(
                                    "AudioSourceInfo  ${data.size}",
                                    {
                                        AudioSourceInfo(ByteBuffer.wrap(data), sample, channel, bitFormat)
                                    },
                                    {
                                        it.channel = channel
                                        it.sampleRate = sample
                                        it.sampleSize = bitFormat
                                        it.data.clear()
                                        it.data.put(data)
                                        it.data.flip()
                                    }
                                )
                        )
                        .also {
                            CountTime.countFps("${ZegoVideoPlayerStudent::class.java.simpleName} consumeAudio", 25)
                            // The consumer gets its own clone, and the local reference is closed
                            // right away. The clone is then what keeps the pooled object in use
                            // until the consumer closes it.
                            consumer.consumeAudio(it.clone())
                            it.close()
                        }
                }
            }

            override fun bindErrorHandle(handler: (Exception) -> Unit) {
            }
        }
    }

    /**
     * Stopping preview also stops the recording. Publishing is stopped next, and then the room
     * module is paused.
     */
    override fun pause() {
        stopPreview()
        stopPublish()
        liveRoom.pauseModule(12)
    }

    /**
     * Resuming starts a new recording file with a new timestamp rather than continuing the earlier
     * one.
     */
    override fun resume() {
        startPreview()
        startPublish()
        liveRoom.resumeModule(12)
    }

    override fun isPreparedForPreview(): Boolean {
        return true
    }

    override fun isPreparedForPublish(): Boolean {
        return true
    }
}
