/*
 * Drives a LingoVideoPlayer for clips requested by the script and reports load, progress, finish,
 * stop and errors through an IPlayback.Callback. play cancels any earlier timer, then works on the
 * main looper: it can mux a separate audio file into the video, reads the full duration, prepares
 * a clipped URI and attaches three listeners. These report the load, start a 500 ms progress
 * timer, and report end, stop or error. Reported positions are the player position plus the shared
 * startOffset, and isPlaying, toggled by resume, pause and the listeners, gates progress ticks.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.ffmpeg.FFmpeg
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.utils.UriUtil
import com.liulishuo.sprout.CrashManager
import com.liulishuo.sprout.base.Result
import com.liulishuo.sprout.utils.SproutLog
import java.io.File
import java.util.Timer
import java.util.TimerTask

class Playback(private val lingoVideoPlayer: LingoVideoPlayer) : IPlayback {
    /**
     * Recreated on each play and cleared by cancelTimers; its task runs on the timer's own thread,
     * not the main looper.
     */
    var timer: Timer? = null
    /**
     * Full length in milliseconds of the muxed or original file, read before clipping, so progress
     * reports are clamped to it.
     */
    var duration: Long = 0
    var timerTask: TimerTask? = null
    /**
     * Added to the player position so reported times refer to the whole file rather than the clip;
     * a listener may replace it with endOffset.
     */
    var startOffset: Long = 0
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Progress ticks are reported only while this is true.
     */
    var isPlaying: Boolean = true

    /**
     * Drops both references, so a new Timer must exist before anything is scheduled again.
     */
    private fun cancelTimers() {
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    override fun play(filePath: String, audioPath: String?, startOffset: Long, endOffset: Long, videoOptical: Boolean, activity: Activity, fileName: String, assetDir: String, callback: IPlayback.Callback) {
        cancelTimers()
        timer = Timer()
        this.startOffset = startOffset
        // Muxing, preparing and adding listeners all run on the main looper. Exceptions while
        // preparing are reported and passed to the callback.
        handler.post({
            val mmr = MediaMetadataRetriever()
            // Mux the separate audio track into the video when one is given
            val videoPathNew = if (audioPath != null && audioPath.isNotEmpty()) {
                // Only the text before the first dot is kept, so fileName "intro.mp4" gives the
                // cache file "intro_01.mp4".
                val outputName = "${fileName.split(".")[0]}_01.mp4"
                val mp4Path = File(activity.cacheDir, outputName).absolutePath
                var audioFile = audioPath
                // Paths not starting with /data are resolved against assetDir.
                if (!audioPath.startsWith("/data")) {
                    audioFile = File(assetDir, audioPath).absolutePath
                }
                // A non-zero mux result falls back to playing the original video without the
                // separate audio.
                if (FFmpeg.mux(filePath, audioFile, mp4Path) != 0) {
                    SproutLog.d("视频合成", "失败")
                    filePath
                } else {
                    SproutLog.d("视频合成", "成功")
                    mp4Path
                }
            } else filePath
            try {
                mmr.setDataSource(videoPathNew)
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()

                // Offsets are multiplied by 1000 for clippingUri, and a non-positive endOffset
                // passes Long.MIN_VALUE in place of an end; startOffset 2000 with endOffset 0
                // gives start 2000000 and no end value.
                val uri = UriUtil.clippingUri(videoPathNew, startOffset * 1000, if (endOffset <= 0) Long.MIN_VALUE else endOffset * 1000)
                lingoVideoPlayer.prepare(uri, !videoOptical)
                lingoVideoPlayer.seekTo(1L)

                lingoVideoPlayer.addListener(object : Player.DefaultEventListener() {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        if (playbackState == Player.STATE_READY) {
                            callback.onLoaded(lingoVideoPlayer.currentPosition + this@Playback.startOffset, duration)
                            lingoVideoPlayer.removeListener(this)
                        }
                    }
                })

                lingoVideoPlayer.addListener(object : Player.DefaultEventListener() {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        // A non-zero endOffset that is not after startOffset replaces startOffset
                        // before the timer task reads it; start 5000 with end 3000 makes later
                        // positions add 3000.
                        if ((0L != endOffset) && (endOffset <= this@Playback.startOffset)) {
                            this@Playback.startOffset = endOffset
                        }
                        if (Player.STATE_READY == playbackState) {
                            timerTask = object : TimerTask() {
                                override fun run() {
                                    var theTime = lingoVideoPlayer.currentPosition + this@Playback.startOffset
                                    if (theTime >= duration) {
                                        theTime = duration
                                    }
                                    if (isPlaying)
                                        callback.onPlaying(theTime, duration)
                                }
                            }
                            // For videoOptical plays no progress timer is scheduled, though this
                            // listener still removes itself once ready.
                            if (!videoOptical && timer != null && timerTask != null) {
                                setPlaybackActive(true)
                                // Ticks every 500 ms starting now; position 9800 plus offset 400
                                // against duration 10000 is clamped and reported as 10000.
                                timer?.schedule(timerTask, 0, 500)
                            }
                            lingoVideoPlayer.removeListener(this)
                        }
                    }
                })

                lingoVideoPlayer.addListener(object : Player.DefaultEventListener() {
                    // Set on the first ready state, so an idle state before loading is not
                    // reported as a stop.
                    var isReady = false
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        when {
                            playbackState == Player.STATE_READY -> isReady = true
                            playbackState == Player.STATE_ENDED -> {
                                lingoVideoPlayer.pause()
                                callback.onFinished(lingoVideoPlayer.currentPosition + startOffset, duration)
                                setPlaybackActive(false)
                                lingoVideoPlayer.removeListener(this)
                            }
                            playbackState == Player.STATE_IDLE && isReady -> {
                                callback.onStop()
                                setPlaybackActive(false)
                                lingoVideoPlayer.removeListener(this)
                            }
                            // When the player has moved on to another URI, this listener detaches
                            // without calling back.
                            uri != lingoVideoPlayer.uri -> {
                                setPlaybackActive(false)
                                lingoVideoPlayer.removeListener(this)
                            }
                        }
                    }

                    override fun onPlayerError(e1: ExoPlaybackException?) {
                        val e = e1 ?: RuntimeException("unknown player error")
                        callback.onError(e)
                        setPlaybackActive(false)
                        lingoVideoPlayer.removeListener(this)
                    }
                })

            } catch (e: Exception) {
                CrashManager.report(e)
                callback.onError(e)
            }
        })
    }

    override fun resume(): Result<Long, Unit> {
        // When playbackState equals 1, resume returns err and posts nothing.
        if (1 == lingoVideoPlayer.playbackState) {
            return Result.err(Unit)
        } else {
            handler.post {
                // Step back slightly before resuming on devices below Android M
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    val positon = lingoVideoPlayer.currentPosition
                    val backwardPosition = positon - 200
                    lingoVideoPlayer.seekTo(
                            if (backwardPosition < 0)
                                0
                            else
                                backwardPosition)
                }
                lingoVideoPlayer.start()
                setPlaybackActive(true)
            }
            // The returned position is read at once, before the posted seek and start run, plus
            // startOffset.
            return Result.ok(lingoVideoPlayer.currentPosition + startOffset)
        }

    }

    override fun pause(): Result<Long, Unit> {
        if (1 == lingoVideoPlayer.playbackState) {
            return Result.err(Unit)
        } else {
            handler.post {
                lingoVideoPlayer.pause()
                setPlaybackActive(false)
            }
            return Result.ok(lingoVideoPlayer.currentPosition + startOffset)
        }
    }

    override fun stop() {
        // Stopping also cancels the progress timer but leaves isPlaying unchanged.
        handler.post {
            lingoVideoPlayer.stop()
            cancelTimers()
        }
    }

    fun setPlaybackActive(isActive: Boolean) {
        isPlaying = isActive
    }
}
