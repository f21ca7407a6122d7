/*
 * Wraps a LingoVideoPlayer behind IVideoPlayer and turns ExoPlayer callbacks into calls on the
 * caller's VideoEvent functions. create must run first: it builds the player, registers this
 * object for player and video events, and sets up a 100 ms loop on the main looper that reports
 * progress as a percentage. configure then prepares a URL, and start plays it. Buffering, ready,
 * ended, error, seek, first-frame and size changes are forwarded to whichever functions the caller
 * assigned through setEventListener.
 */
package com.liulishuo.sprout.freevideoplayer

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.view.Surface
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.video.VideoListener
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.PlayerAnalyticsListener
import com.liulishuo.lingoplayer.Stats
import com.liulishuo.sprout.utils.LoopTask
import com.liulishuo.sprout.utils.SproutLog
import com.tencent.bugly.crashreport.CrashReport
import java.util.concurrent.TimeUnit

class FreeVideoLingoPlayer(private val context: Context) : Player.EventListener, VideoListener, IVideoPlayer {

    companion object {

        private const val TAG = "Free_VideoPlayer"
    }

    private var currentUrl: String? = null
    private var hasAudioFocus = false
    /**
     * lateinit, so every method that touches the player before create throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lingoPlayer: LingoVideoPlayer
    private var isCreated: Boolean = false
    private lateinit var loopTask: LoopTask
    /**
     * Timestamp of the last analytics log, used by logAnalytics to throttle output.
     */
    private var lastAnalyticsLogTime = 0L

    private val videoEvent = VideoEvent()

    /**
     * Only AUDIOFOCUS_GAIN counts as having focus; any other focus code sets hasAudioFocus to
     * false.
     */
    private val audioFocusListener: (Int) -> Unit = {
        hasAudioFocus = it == AudioManager.AUDIOFOCUS_GAIN
        videoEvent.videoFocusChangeFunc.invoke(hasAudioFocus)
    }

    /**
     * The callback runs with videoEvent as its receiver, so the caller assigns just the event
     * functions it needs; a later call overwrites only those it assigns.
     */
    override fun setEventListener(callback: VideoEvent.() -> Unit) {
        callback.invoke(videoEvent)
    }

    override fun start() {
        // Failures are logged and reported through CrashReport instead of thrown; a null
        // currentUrl, meaning configure never ran, throws before videoStartFunc fires.
        try {
            SproutLog.i(TAG, "start  = ${currentUrl!!}")
            videoEvent.videoStartFunc.invoke()
            lingoPlayer.internalPlayer.playWhenReady = true
            loopTask.start()
        } catch (e: Exception) {
            SproutLog.e("FreeVideoLingoPlayer", "start", e)
            CrashReport.postCatchedException(e)
        }
    }

    override fun configure(viewConfig: VideoConfig) {
        // A null videoUrl becomes an empty string, so Uri.parse never receives null.
        currentUrl = viewConfig.videoUrl ?: ""
        lingoPlayer.prepare(Uri.parse(currentUrl), false)
        SproutLog.i(TAG, "prepare  = ${currentUrl!!}")
    }

    override fun create() {
        SproutLog.i(TAG, "create")
        lingoPlayer = LingoVideoPlayer(context)
        lingoPlayer.setAnalyticsListener(PlayerAnalyticsListener {
            logAnalytics(it)
        })
        lingoPlayer.addListener(this)
        lingoPlayer.internalPlayer.addVideoListener(this)
        lingoPlayer.internalPlayer.playWhenReady = false
        isCreated = true
        // Progress is reported on the main thread every 100 ms, from start until stop or release;
        // pause does not stop the loop.
        loopTask = LoopTask(100L, TimeUnit.MILLISECONDS, context.mainLooper).apply {
            setTask(Runnable {
                notifyProgress()
            })
        }
    }

    private fun logAnalytics(stats: Stats?) {
        // log at most once every 500 ms
        if (System.currentTimeMillis() - lastAnalyticsLogTime > 500) {
            lastAnalyticsLogTime = System.currentTimeMillis()
            if (stats != null) {
                SproutLog.i(TAG, "player Analytics  $stats")
            }
        }
    }

    private fun notifyProgress() {
        // For example, position 30000 with duration 120000 gives 25. A zero duration gives 0 when
        // position is also 0 (NaN to Int) and Int.MAX_VALUE otherwise (Infinity to Int).
        videoEvent.videoProgressChangeFunc.invoke((position.toFloat() / duration * 100).toInt())
    }

    override fun stop() {
        SproutLog.i(TAG, "stop")
        lingoPlayer.stop(true)
        loopTask.stop()
    }

    override fun pause() {
        SproutLog.i(TAG, "pause")
        // Clearing playWhenReady halts playback; the loading indicator is cleared so that it does
        // not stay visible while paused.
        lingoPlayer.internalPlayer.playWhenReady = false
        videoEvent.videoPauseFunc.invoke()
        videoEvent.videoLoadingFunc.invoke(false)
    }

    override val isPlaying: Boolean
        get() = lingoPlayer.isPlaying

    override fun seekTo(positionMs: Long) {
        SproutLog.i(TAG, "seekTo  ${positionMs}  ${lingoPlayer.currentPosition}   ${lingoPlayer.duration}")
        lingoPlayer.seekTo(positionMs)
    }

    override fun release() {
        SproutLog.i(TAG, "release")
        loopTask.stop()
        lingoPlayer.release()
    }

    override val position: Long
        get() = lingoPlayer.currentPosition

    override val duration: Long
        get() = lingoPlayer.duration

    override fun setVolume(volume: Float) {
        lingoPlayer.setVolume(volume)
    }

    override fun setSpeed(speed: Float) {
        lingoPlayer.setPlaybackSpeed(speed)
    }

    override fun setSurface(surface: Surface?) {
        lingoPlayer.internalPlayer.setVideoSurface(surface)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        videoEvent.videoSizeChangeFunc.invoke(width, height)
    }

    override fun onRenderedFirstFrame() {
        videoEvent.firstFrameRenderFunc.invoke()
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Only the end of loading is forwarded; showing the loading state comes from buffering and
        // seek callbacks.
        if (!isLoading) {
            videoEvent.videoLoadingFunc.invoke(isLoading)
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
            }
            Player.STATE_BUFFERING -> {
                // Buffering is reported as loading only while isPlaying is true.
                if (isPlaying) {
                    videoEvent.videoLoadingFunc.invoke(true)
                }
            }
            Player.STATE_READY -> {
                // videoStartFunc can fire both here and from start(), so listeners may receive it
                // more than once per playback.
                if (playWhenReady) {
                    if (lingoPlayer.isPlaying) {
                        videoEvent.videoStartFunc.invoke()
                    }
                }
            }
            Player.STATE_ENDED -> videoEvent.videoFinishFunc.invoke()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        videoEvent.videoErrorFunc.invoke()
    }

    /**
     * Each processed seek turns the loading state on; onLoadingChanged(false) later turns it off.
     */
    override fun onSeekProcessed() {
        videoEvent.videoLoadingFunc.invoke(true)
    }

    /**
     * This and the remaining Player.EventListener callbacks take no action.
     */
    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {

    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onPositionDiscontinuity(reason: Int) {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {}

}
