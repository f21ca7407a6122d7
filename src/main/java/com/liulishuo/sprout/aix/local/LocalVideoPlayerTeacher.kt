/*
 * Plays pushed lesson videos through a local player and feeds decoded frames and an audio level to
 * the rest of the app. Each push from LocalManager first downloads into a per-instance disk cache,
 * then prepares the player on the main thread, but only if that uri is still the newest push. The
 * frame renderer copies each frame's YUV planes into a pooled VideoSourceInfo and hands it to the
 * current consumer. The audio sink listener measures the written bytes in fixed chunks to produce
 * getVolume. Player listeners report connecting, online and disconnected to LocalAixDispatcher,
 * with timed retries, while control calls are posted to the main looper and release tears
 * everything down once.
 */
package com.liulishuo.sprout.aix.local

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerTeacher
import com.liulishuo.lingococos2dx.aix.media.ColorFormat
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.lingococos2dx.aix.media.VideoSourceInfo
import com.liulishuo.lingococos2dx.aix.utils.CountTime
import com.liulishuo.lingococos2dx.aix.utils.RecycleDataPool
import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference
import com.liulishuo.lingoplayer.AudioSinkBytesWrittenListener
import com.liulishuo.lingoplayer.CacheProvider
import com.liulishuo.lingoplayer.PlayerAnalyticsListener
import com.liulishuo.lingoplayer.Stats
import com.liulishuo.lingoplayer.utils.UriUtil
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.aix.binding.LingoVideoPlayerLocal
import com.liulishuo.sprout.aix.utils.getVolume
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.Completable
import java.io.File
import java.nio.ByteBuffer
import kotlin.concurrent.thread

class LocalVideoPlayerTeacher : IVideoPlayerTeacher, IMediaSource<IVideoDataConsumer> {

    private val videoPlayer = com.liulishuo.lingoplayer.LingoVideoPlayer(SproutApplication.context, true)
    @Volatile private var videoDataConsumer: IVideoDataConsumer? = null
    @Volatile private var audioVolume = 0.0f
    private var muted = false
    private var volumeBeforeMute = 0.0f
    private var playerVolume = 1.0f
    /**
     * The millisecond timestamp suffix gives each instance its own cache directory, which release
     * deletes as a whole.
     */
    private val cacheDir: File = File(com.liulishuo.brick.util.StorageUtils.getCacheDirectory(SproutApplication.appContext), "aix-${System.currentTimeMillis()}")
    /**
     * NoOpCacheEvictor never evicts, so this cache keeps every downloaded video until release
     * deletes the directory; the same cache backs both pre-downloads and player reads through the
     * CacheProvider below.
     */
    private val cache = SimpleCache(cacheDir, NoOpCacheEvictor())
    private val preDownloadManager = VideoPreDownloadManager(cache)
    private var eventCallback: IVideoPlayerTeacher.EventCallback? = null
    /**
     * Session metrics: duration and rebuffer counts are summed from analytics stats, and
     * switch-lag values come from pre-download latency in onVideoPushed.
     */
    private var totalPlaybackDurationSeconds = 0.0f
    private var totalRebufferingCount = 0
    private var switchLagCount = 0
    private val switchLags = mutableListOf<SwitchLag>()
    private var totalSwitchLagMs = 0L
    /**
     * The lambda builds one string from the current path, the last frame time and the segment
     * phase each time it is called; the listener attached here ignores onStuck.
     */
    private val stuckDetector = StuckDetector { currentVideoPath + currentTimeUs + LocalManager.segmentPhaseInfo }
            .also {
                it.setStuckListener(object : StuckDetector.StuckListener {
                    override fun onStuck() = Unit
                })
            }

    init {
        SproutLog.debug(TAG, "init")
        // Registers this instance with the dispatcher before any player listener is attached.
        LocalAixDispatcher.setTeacherPlayer(this)
        videoPlayer.setAudioFocusIgnored(true)
        videoPlayer.setAnalyticsListener(object : PlayerAnalyticsListener {
            override fun onPlaybackStats(stats: Stats) {
                // Stats are added across callbacks, not replaced.
                totalRebufferingCount += stats.getReBufferingCount()
                totalPlaybackDurationSeconds += stats.getPlayDurationMs() / 1000
                SproutLog.debug(TAG, "totalRebufferingCount = $totalRebufferingCount totalPlaybackDurationInSeconds = $totalPlaybackDurationSeconds")
            }
        })
        videoPlayer.setAudioBytesWrittenListener(object : AudioSinkBytesWrittenListener {

            // State kept between audio callbacks: bytes that did not fill a whole chunk are saved
            // and placed before the next buffer.
            private var remainderBuffer: ByteArray? = null
            private var mixBuffer: ByteArray? = null
            private var remainderLength = 0

            override fun onBytesWritten(sampleRate: Int, channelCount: Int, buffer: ByteArray, size: Int) {
                var mixBuffer = buffer
                var mixSize = size
                // Leftover bytes from the previous call go first, followed by the new buffer, in a
                // reused mix buffer.
                if (remainderLength > 0) {
                    mixSize += remainderLength
                    mixBuffer = getMixBuffer(mixSize)
                    val remainderBuffer = getRemainderBuffer(remainderLength)
                    System.arraycopy(remainderBuffer, 0, mixBuffer, 0, remainderLength)
                    System.arraycopy(buffer, 0, mixBuffer, remainderLength, size)
                }

                // Two bytes per sample per channel; a chunk is sampleRate * 100 / 1000 frames,
                // e.g. 44100 Hz stereo gives 4410 frames of 4 bytes, so 17640 bytes.
                val frameSize = 2 * channelCount
                val byteTransform10Ms: Int = sampleRate * 100 / 1000 * frameSize
                val fullRounds = mixSize / byteTransform10Ms

                // Each full chunk overwrites audioVolume, so only the last chunk's level survives;
                // with 40000 bytes and no leftover, two chunks are measured.
                for (round in 0 until fullRounds) {
                    audioVolume = mixBuffer.getVolume(round * byteTransform10Ms, byteTransform10Ms)
                }

                // The tail that did not fill a chunk is saved: 40000 - 35280 leaves 4720 bytes,
                // and a next 40000-byte call gives 44720 bytes, two chunks and 9440 bytes of
                // leftover.
                remainderLength = mixSize - fullRounds * byteTransform10Ms
                val remainderBuffer = getRemainderBuffer(remainderLength)
                System.arraycopy(mixBuffer, mixSize - remainderLength, remainderBuffer, 0, remainderLength)
            }

            // Returns the held array when it is big enough, otherwise allocates one of exactly
            // size and keeps it; arrays only grow, so callers go by remainderLength, not the array
            // size.
            private fun getRemainderBuffer(size: Int): ByteArray {
                val remainderBuffer = remainderBuffer
                return if (remainderBuffer != null && remainderBuffer.size >= size) {
                    remainderBuffer
                } else {
                    val temp = ByteArray(size)
                    this.remainderBuffer = temp
                    temp
                }
            }


            // Same grow-only reuse as getRemainderBuffer, for the combined leftover plus new data.
            private fun getMixBuffer(size: Int): ByteArray {
                val mixBuffer = mixBuffer
                return if (mixBuffer != null && mixBuffer.size >= size) {
                    mixBuffer
                } else {
                    val temp = ByteArray(size)
                    this.mixBuffer = temp
                    temp
                }
            }
        })
        videoPlayer.addListener(object : Player.EventListener {
            // Retry state: lastErrorTime of -1 means no error streak is open, and retryDelayMs
            // starts at one second.
            private val handler = Handler(Looper.getMainLooper())
            private var lastErrorTime = -1L
            private var retryDelayMs = 1000L

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Reaching READY ends the error streak, so the next error starts again with a one
                // second delay.
                if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
                    lastErrorTime = -1L
                    retryDelayMs = 1000L
                    SproutLog.debug(TAG, "clear lastErrorTime")
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                // retry strategy
                SproutLog.error(TAG, "playback error", error)
                // First error of a streak: report connecting and retry after 1000 ms.
                if (lastErrorTime == -1L) {
                    lastErrorTime = System.currentTimeMillis()
                    LocalAixDispatcher.onConnecting()
                    SproutLog.debug(TAG, "playback error onConnecting $lastErrorTime")
                    scheduleRetry()
                    return
                }
                // Later errors under 5 s after the first retry with a delay one second longer each
                // time, e.g. 2000 ms then 3000 ms; past 5 s the dispatcher is told disconnected
                // and no retry is scheduled.
                val duration = System.currentTimeMillis() - lastErrorTime
                if (duration < 5_000) {
                    SproutLog.debug(TAG, "playback error retry $duration")
                    retryDelayMs += 1000L
                    scheduleRetry()
                } else {
                    SproutLog.debug(TAG, "playback error onDisconnected $lastErrorTime")
                    LocalAixDispatcher.onDisconnected()
                }
            }

            private fun scheduleRetry() {
                SproutLog.debug(TAG, "retry delay $retryDelayMs")
                // The retry runs on the main looper.
                handler.postDelayed({
                    videoPlayer.internalPlayer.retry()
                }, retryDelayMs)
            }
        })
        // Debounces buffering: every state change cancels a pending report, so onConnecting fires
        // only if the player stays in BUFFERING for a full second.
        videoPlayer.addListener(object : Player.EventListener {

            private val handler = Handler(Looper.getMainLooper())

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                handler.removeCallbacksAndMessages(null)
                if (playbackState == com.google.android.exoplayer2.Player.STATE_BUFFERING) {
                    SproutLog.debug(TAG, "queue onConnecting")
                    handler.postDelayed({
                        SproutLog.debug(TAG, "onConnecting")
                        LocalAixDispatcher.onConnecting()
                    }, 1000L)
                } else {
                    SproutLog.debug(TAG, "clear queue")
                    // READY reports online at once; other non-buffering states only clear the
                    // pending report.
                    if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
                        SproutLog.debug(TAG, "onOnline")
                        LocalAixDispatcher.onOnline()
                    }
                }
            }
        })
        videoPlayer.addListener(object :Player.EventListener{
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState==Player.STATE_ENDED){
                    // Reports the finished video's uri and final position to LocalManager.
                    LocalManager.notifyPushVideoEnd(videoPlayer.uri.toString(),videoPlayer.currentPosition)
                }
            }
        })
        // The player reads from the same cache the pre-downloader fills, so pre-downloaded videos
        // can be served from disk.
        videoPlayer.setCacheProvider(object : CacheProvider {
            override fun getCache(): com.google.android.exoplayer2.upstream.cache.Cache {
                return cache
            }
        })
        // Runs per decoded frame: records path and time for the stuck detector string, notifies
        // LocalManager in milliseconds, then copies the planes into a pooled VideoSourceInfo for
        // the consumer.
        videoPlayer.setFrameRenderer { audioFrameBuffer ->
            currentVideoPath = videoPlayer.uri.toString()
            currentTimeUs = audioFrameBuffer.timeUs
            LocalManager.notifyFrameRendered(currentVideoPath!!, audioFrameBuffer.timeUs / 1000L)
            val planeBuffers = audioFrameBuffer.yuvPlanes
            val yuvBuffers = planeBuffers.toList().toTypedArray()
            val width = audioFrameBuffer.width
            val height = audioFrameBuffer.height
            // Keeps one stride per plane.
            val stride = audioFrameBuffer.yuvStrides.take(yuvBuffers.size).toIntArray()
            val pixelFormat = audioFrameBuffer.pixelFormat
            // The key lists width, height, plane count and each plane's capacity, so a pooled
            // object is matched only to frames with the same buffer layout.
            var poolKey = "VideoSourceInfo|${width}|${height}|size:${yuvBuffers.size}-"
            yuvBuffers.forEachIndexed { index, byteBuffer ->
                poolKey += "-${byteBuffer.capacity()}"
            }
            val pool = RecycleDataPool.getPool(VideoSourceInfo::class.java)
            // The first lambda builds a new instance with direct buffers sized and filled from
            // each plane; the second refills an existing instance's buffers and metadata for this
            // frame.
            val acquire = pool.acquire(poolKey, {
                VideoSourceInfo(
                        yuvBuffers.mapIndexed { index, byteBuffer ->
                            ByteBuffer.allocateDirect(byteBuffer.capacity()).also { bb -> bb.put(byteBuffer) }
                        }.toTypedArray(),
                        stride,
                        width,
                        height,
                        0, 0, if (pixelFormat == 1) ColorFormat.PIXEL_FORMAT_I420 else ColorFormat.PIXEL_FORMAT_NV12 // 1 is I420, others are NV12
                )
            }, {
                it.width = width
                it.height = height
                it.strides = stride
                it.colorFormat = if (pixelFormat == 1) ColorFormat.PIXEL_FORMAT_I420 else ColorFormat.PIXEL_FORMAT_NV12
                yuvBuffers.forEachIndexed { index, byteBuffer ->
                    it.buffers[index].clear()
                    it.buffers[index].put(byteBuffer)
                }
            })
            // The decoder frame is released only after its planes are copied, since the data now
            // lives in the pooled buffers.
            audioFrameBuffer.release()

            // The reference is closed right after consumeVideo returns; with no consumer set, the
            // frame is simply dropped.
            val videoSourceRef = CloseableReference.of(acquire as VideoSourceInfo)

            CountTime.countFps(LingoVideoPlayerLocal::class.java.simpleName + " consumeVideo", 20)

            videoDataConsumer?.consumeVideo(videoSourceRef)

            videoSourceRef.close()
        }
        LocalManager.setPushVideoListener(object : LocalPushVideoListener {

            override fun onVideoPushed(url: String) {
                // on each new push make sure the stuck detector is running
                if (!stuckDetector.isRunning()) {
                    stuckDetector.start()
                }

                // latestUri tracks the newest push; download callbacks act only if their uri is
                // still the newest, so a slow earlier download cannot replace a later video.
                val isFirstVideo = latestUri == null
                val uri = UriUtil.fromString(url)
                latestUri = uri
                val startTime = System.currentTimeMillis()

                SproutLog.debug(TAG, "onNewPushVideo prepare $url start")
                preDownloadManager.startDownload(uri, object : VideoPreDownloader.Callback {
                    override fun onSuccess() {



                        val endTime = System.currentTimeMillis()
                        val videoPrepareDuration = endTime - startTime
                        SproutLog.debug(TAG, "onNewPushVideo prepare $url end latency = $videoPrepareDuration")
                        // 初次网络匹配没有 switchLag
                        if (!isFirstVideo && videoPrepareDuration > 300) {
                            // A lag counts only when preparation took over 300 ms; e.g. 450 ms
                            // adds 450 to totalSwitchLagMs and one SwitchLag tagged with the
                            // current progress, or "unknown".
                            SproutLog.debug(TAG, "detect switchLag duration = $videoPrepareDuration")
                            totalSwitchLagMs += videoPrepareDuration
                            switchLagCount++
                            switchLags.add(SwitchLag(videoPrepareDuration, LocalManager.currentProgress
                                    ?: "unknown"))
                        }



                        if (uri == latestUri) {
                            runOnMain {
                                // Passes the current playWhenReady, so a paused player stays
                                // paused on the new uri.
                                videoPlayer.prepare(uri, videoPlayer.playWhenReady)
                            }
                        } else {
                            SproutLog.error(TAG, "onNewPushVideo uri mismatch  uri $uri latestUri $latestUri")
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        SproutLog.error(TAG, "onNewPushVideo error", throwable)
                        // On download failure the player is still prepared with the uri if it is
                        // the newest.
                        if (uri == latestUri) {
                            runOnMain {
                                videoPlayer.prepare(uri, videoPlayer.playWhenReady)
                            }
                        }
                    }
                })
            }

            override fun onVideoRemoved(url: String) {
                // Starts a download for the uri with callbacks that only log the result; the
                // player is not prepared here.
                SproutLog.debug(TAG, "onNewPendingVideo start preload $url")
                val uri = UriUtil.fromString(url)
                preDownloadManager.startDownload(uri, object : VideoPreDownloader.Callback {
                    override fun onSuccess() {
                        SproutLog.debug(TAG, "onNewPendingVideo $url success")
                    }

                    override fun onError(throwable: Throwable) {
                        SproutLog.error(TAG, "onNewPendingVideo $url error", throwable)
                    }
                })
            }
        })
    }

    companion object {
        private const val TAG = "LocalVideoPlayerTeacher"
    }

    private val handler: Handler = Handler(Looper.getMainLooper())
    var currentVideoPath: String? = null
    var currentTimeUs: Long? = null
    private var released = false
    private var latestUri: Uri? = null

    /**
     * Posts to the main looper so player calls happen there whatever thread calls the public
     * methods.
     */
    private fun runOnMain(runnable: () -> Unit) {
        handler.post(runnable)
    }

    override fun setVolume(value: Float) {
        SproutLog.debug(TAG, "setVolume $value")
        // playerVolume is stored at once while the player change is posted, so setMute reads the
        // new level even before it is applied.
        playerVolume = value
        runOnMain {
            videoPlayer.setVolume(value)
        }
    }

    override fun isMuted(): Boolean {
        SproutLog.debug(TAG, "isMuted $muted")
        return muted
    }

    override fun setMute(m: Boolean) {
        SproutLog.debug(TAG, "setMute $m")
        // Only the first mute stores the player volume, so volumeBeforeMute holds the level set
        // before muting.
        if (m) {
            if (!muted) {
                volumeBeforeMute = playerVolume
            }
            muted = true
            setVolume(0f)
        } else {
            // Unmuting goes through setVolume, which also sets playerVolume back to the restored
            // level.
            muted = false
            setVolume(volumeBeforeMute)
        }
    }

    /**
     * Completes immediately without touching the player; pushes are what prepare it.
     */
    override fun prepare(): Completable {
        return Completable.complete()
    }

    override fun release() {
        SproutLog.debug(TAG, "release")
        // The released flag turns repeated calls into no-ops.
        if (!released) {
            released = true
            preDownloadManager.release();
            // Player and cache are released on the main thread, and only after the cache is
            // released is its directory deleted on a separate thread.
            runOnMain {
                videoPlayer.release()
                cache.release()
                thread(name = "DeleteSimpleCacheThread") {
                    SimpleCache.delete(cacheDir, null)
                }
            }
        }
    }

    override fun pause() {
        SproutLog.debug(TAG, "pause")
        runOnMain {
            videoPlayer.pause()
        }
        // The stuck detector stops at once, while the player pause is posted.
        stuckDetector.stop()
    }

    override fun resume() {
        SproutLog.debug(TAG, "resume")
        // Resuming is the same as start.
        start()
    }

    override fun setListener(callback: IVideoPlayerTeacher.EventCallback) {
        eventCallback = callback
    }

    /**
     * Returns true; the actual start is posted to the main thread.
     */
    override fun start(): Boolean {
        SproutLog.debug(TAG, "start")
        runOnMain {
            videoPlayer.start()
        }
        stuckDetector.start()
        return true
    }

    override fun stop(): Boolean {
        SproutLog.debug(TAG, "stop")
        runOnMain {
            videoPlayer.stop()
        }
        stuckDetector.stop()
        // Returns false in every case.
        return false
    }

    /**
     * Reports true regardless of player state.
     */
    override fun isPrepared(): Boolean {
        return true
    }

    /**
     * Reports true regardless of player state.
     */
    override fun isPlaying(): Boolean {
        return true
    }

    override fun addListener(listener: IMediaSource.SourceEvent) {
        super.addListener(listener)
    }

    /**
     * Feeding a consumer replaces the previous one, so frames go only to the latest consumer.
     */
    override fun feed(t: IVideoDataConsumer) {
        setVideoDataConsumer(t)
    }

    fun setVideoDataConsumer(consumer: IVideoDataConsumer) {
        this.videoDataConsumer = consumer
    }

    override fun create() {
        super.create()
    }

    override fun prepare(completed: () -> Unit) {
        super.prepare(completed)
    }

    /**
     * The teacher serves as its own video source and offers no audio source.
     */
    override fun getVideoSource(): IMediaSource<IVideoDataConsumer>? {
        return this
    }

    override fun getAudioSource(): IMediaSource<IAudioDataConsumer>? {
        return null
    }

    override fun bindErrorHandle(handler: (Exception) -> Unit) {
    }

    /**
     * Returns the level measured from the last full audio chunk, not the volume set through
     * setVolume.
     */
    override fun getVolume(): Float {
        return audioVolume
    }

    /**
     * One recorded slow switch: its preparation time in milliseconds and the learning progress at
     * that moment.
     */
    data class SwitchLag(
            val durationInMills: Long,
            val learningProgress: String
    ) : SPKeepable
}
