/*
 * Wraps a Zego media player in the IVideoPlayerLocal interface for local file playback, and also
 * acts as the video source that hands decoded frames to a consumer. Each instance claims one of
 * three shared player indexes at construction and returns it on release, so at most three can
 * exist at once, and release() is what frees a slot. preload() stores the path and can optionally
 * start playback; play() starts from that path with the current loop flag. SDK events are relayed
 * to a single EventCallback. Frames arrive in onPlayVideoData, are copied into pooled buffers and
 * are passed to the consumer set by feed().
 */
package com.liulishuo.sprout.aix.zego

import android.content.Context
import android.graphics.Bitmap

import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.lingococos2dx.aix.media.ColorFormat
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.lingococos2dx.aix.media.VideoSourceInfo
import com.liulishuo.lingococos2dx.aix.utils.CountTime
import com.liulishuo.lingococos2dx.aix.utils.RecycleDataPool
import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference
import com.liulishuo.sprout.utils.SproutLog
import com.zego.zegoavkit2.IZegoMediaPlayerVideoPlayWithIndexCallback
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback
import com.zego.zegoavkit2.ZegoMediaPlayer
import com.zego.zegoavkit2.ZegoVideoDataFormat

import java.nio.ByteBuffer

import leakcanary.AppWatcher

class ZegoLocalVideoPlayer(private val context: Context) : IVideoPlayerLocal,
    IZegoMediaPlayerVideoPlayWithIndexCallback,
    IMediaSource<IVideoDataConsumer> {

    companion object {
        private const val TAG = "Zego_VideoPlayer"
        /**
         * Free player indexes, shared across instances. Construction takes the head and release
         * appends the index back. For example, creating A and B leaves [2], and releasing A then
         * leaves [2, 0].
         */
        private val playerList = arrayListOf(0, 1, 2)
    }

    private var mediaPlayer: ZegoMediaPlayer = ZegoMediaPlayer()

    private var eventCallback: IVideoPlayerLocal.EventCallback? = null
    /**
     * Stays -1 until init claims an index.
     */
    private var playerId: Int = -1
    private var videoConsumer: IVideoDataConsumer? = null
    private var muted: Boolean = false
    private var volume: Float = 100f
    /**
     * Set by play and resume, and cleared by stop, pause and onPlayEnd. Buffering events only
     * report through onPlayingChanged and do not change this flag.
     */
    private var playing = false
    @Volatile
    private var loop: Boolean = false

    private var videoPath: String? = null

    init {

        // Construction fails when all three indexes are taken.
        if (playerList.size == 0) {
            throw IllegalStateException("player have exhaust")
        }

        playerId = playerList.removeAt(0)
        SproutLog.i(TAG, "init player $playerId")
        mediaPlayer.init(0, playerId)
        // Matches the initial value of the volume field, so getVolume() agrees before any
        // setVolume call.
        mediaPlayer.setVolume(100)
        // format of the frames delivered to onPlayVideoData
        mediaPlayer.setVideoPlayWithIndexCallback(this, 5)
        // Each handler reads eventCallback when it fires, so a listener set later still receives
        // events. onPlayStart and onPlayResume both map to onStart.
        mediaPlayer.setEventWithIndexCallback(object : IZegoMediaPlayerWithIndexCallback {
            override fun onPlayStart(index: Int) {
                SproutLog.i(TAG, "onPlayStart")
                eventCallback?.onStart()
            }

            override fun onPlayPause(index: Int) {
                SproutLog.i(TAG, "onPlayPause")
                eventCallback?.onPause()
            }

            override fun onBufferBegin(index: Int) {
                eventCallback?.onPlayingChanged(true)
            }

            override fun onBufferEnd(index: Int) {
                eventCallback?.onPlayingChanged(false)
            }

            override fun onPlayStop(index: Int) {
                SproutLog.i(TAG, "onPlayStop")
                eventCallback?.onStop()
            }

            // A natural end clears the playing flag so that isPlaying() reports false, which stop,
            // pause and onPlayStop do not rely on this handler for.
            override fun onPlayEnd(index: Int) {
                SproutLog.i(TAG, "onPlayEnd")
                playing = false
                eventCallback?.onFinish()
            }

            override fun onPlayError(errorcode: Int, index: Int) {
                eventCallback?.onError(Exception("zego player error  $errorcode"))
            }

            override fun onAudioBegin(index: Int) {

            }

            override fun onSnapshot(image: Bitmap?, index: Int) {
            }

            override fun onVideoBegin(index: Int) {
            }

            override fun onLoadComplete(index: Int) {
            }

            override fun onReadEOF(index: Int) {
            }

            override fun onSeekComplete(code: Int, position: Long, index: Int) {

            }

            override fun onPlayResume(index: Int) {
                SproutLog.i(TAG, "onPlayResume")
                eventCallback?.onStart()
            }

            override fun onProcessInterval(timestamp: Long, index: Int) {

            }
        })
    }

    override fun getVideoSource(): IMediaSource<IVideoDataConsumer>? {
        return this
    }

    override fun feed(consumer: IVideoDataConsumer) {
        this.videoConsumer = consumer
    }

    override fun setListener(callback: IVideoPlayerLocal.EventCallback) {
        eventCallback = callback
    }

    /**
     * Clears whichever listener is set, regardless of the argument passed.
     */
    override fun removeListener(callback: IVideoPlayerLocal.EventCallback) {
        eventCallback = null
    }

    /**
     * The SDK receives the truncated integer, e.g. 55.9 becomes 55, while getVolume() returns the
     * stored 55.9.
     */
    override fun setVolume(volume: Float) {
        mediaPlayer.setVolume(volume.toInt())
        this.volume = volume
    }

    override fun getVolume() = volume

    override fun setMute(mute: Boolean) {
        muted = mute
        SproutLog.i(TAG, "setMute")
        mediaPlayer.muteLocal(muted)
    }

    override fun isMuted() = muted

    /**
     * The position is truncated to a whole number before seeking, e.g. 1500.7 seeks to 1500.
     */
    override fun seekTo(seek: Float, resumePaused: Boolean) {
        SproutLog.i(TAG, "seekTo  $seek")
        mediaPlayer.seekTo(seek.toLong())
    }

    /**
     * Requires a preceding preload() to set the path; otherwise the !! throws
     * NullPointerException.
     */
    override fun play() {
        SproutLog.i(TAG, "play $videoPath")
        val path = videoPath!!
        mediaPlayer.start(path, loop)
        playing = true
    }

    override fun playRange(start: Long, end: Long, resumePaused: Boolean): Boolean {
        throw UnsupportedOperationException()
    }

    /**
     * Both this method and playPreload simply start again from the stored path through play().
     */
    override fun playIfNeedRestart() {
        play()
    }

    override fun playPreload() {
        play()
    }

    override fun stop() {
        SproutLog.i(TAG, "stop")
        mediaPlayer.stop()
        playing = false
    }

    override fun isPlaying() = playing

    override fun resume() {
        SproutLog.i(TAG, "resume")
        mediaPlayer.resume()
        playing = true
    }

    override fun pause() {
        SproutLog.i(TAG, "pause")
        mediaPlayer.pause()
        playing = false
    }

    override fun setLoop(loop: Boolean) {
        this.loop = loop
    }

    override fun duration(): Int {
        return mediaPlayer.duration.toInt()
    }

    override fun currentTime(): Int {
        return mediaPlayer.currentDuration.toInt()
    }

    override fun bindErrorHandle(handler: (Exception) -> Unit) {

    }

    /**
     * Detaches the event handlers, uninitialises the player and returns its index to the shared
     * list. LeakCanary then watches the object and reports it if it stays reachable.
     */
    override fun release() {
        SproutLog.i(TAG, "release")
        mediaPlayer.setEventWithIndexCallback(null)
        mediaPlayer.uninit()
        playerList.add(playerId)
        AppWatcher.objectWatcher.watch(this, "Zego_VideoPlayer have be release")
    }

    /**
     * AUTO_PLAY starts playback at once; any other action only stores the path for a later play().
     */
    override fun preload(
        videoPath: String,
        actionNative: IVideoPlayerLocal.PreloadActionType,
    ) {
        this.videoPath = videoPath
        if (actionNative == IVideoPlayerLocal.PreloadActionType.AUTO_PLAY) {
            play()
        }
    }

    override fun getAudioSource(): IMediaSource<IAudioDataConsumer>? {
        return null

    }

    /**
     * Frames are reused through RecycleDataPool, keyed by width, height and byte size. For
     * example, a 640x360 frame of 921600 bytes uses the key
     * "VideoSourceInfo|640|360|size:1--921600". On a miss, a direct buffer of exactly size bytes
     * is allocated and filled. On a hit, the existing buffer is cleared and overwritten, which
     * fits because the key fixes the size.
     */
    override fun onPlayVideoData(byte: ByteArray?, size: Int, format: ZegoVideoDataFormat, index: Int) {
        val pool = RecycleDataPool.getPool(VideoSourceInfo::class.java)
        val dokey = "VideoSourceInfo|${format.width}|${format.height}|size:1-" + "-$size"
        val info = pool.acquire(dokey, {
            val byteBuffer = ByteBuffer.allocateDirect(size)
            byteBuffer.put(byte, 0, size)
            VideoSourceInfo(
                arrayOf(byteBuffer),
                format.strides.clone(),
                format.width,
                format.height,
                0,
                0,
                ColorFormat.PIXEL_FORMAT_RGBA32
            )
        }, {
            it.width = format.width
            it.height = format.height
            it.strides = format.strides.clone()
            it.colorFormat = ColorFormat.PIXEL_FORMAT_RGBA32
            it.buffers[0].clear()
            it.buffers[0].put(byte, 0, size)
        }) as VideoSourceInfo
        CountTime.recordInterval("${ZegoLocalVideoPlayer::class.java.simpleName} consumeVideo", 20)
        // The reference wraps the pooled info only for the synchronous consumeVideo call and is
        // closed as soon as that call returns.
        val reference = CloseableReference.of(info)
        videoConsumer?.consumeVideo(reference)
        reference.close()
    }
}
