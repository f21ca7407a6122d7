/*
 * Wraps a LingoVideoPlayer so that a bridge caller can play one clip or a concatenated playlist,
 * and so that decoded frames can be fed to a video consumer. Every player call is posted through
 * PlayerHolder to the main thread. The listener installed in init turns player states into
 * eventCallback, sourceEvent and playChangeCallback notifications. When FFmpeg rendering is on,
 * each frame is copied into a pooled VideoSourceInfo and passed to videoDataConsumer. The volatile
 * flags are shared between caller threads and those main-thread tasks, and preload or playList
 * must run before play has anything to start.
 */
package com.liulishuo.sprout.aix.binding

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.util.Log
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.lingococos2dx.aix.media.ColorFormat
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.lingococos2dx.aix.media.VideoSourceInfo
import com.liulishuo.lingococos2dx.aix.utils.CountTime
import com.liulishuo.lingococos2dx.aix.utils.RecycleDataPool
import com.liulishuo.lingococos2dx.aix.utils.closableref.CloseableReference
import com.liulishuo.lingoplayer.AudioSinkBytesWrittenListener
import com.liulishuo.lingoplayer.LingoPlayerLogger
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.PlayerAnalyticsListener
import com.liulishuo.lingoplayer.Stats
import com.liulishuo.lingoplayer.ffmpeg.FFmpegFrameBuffer
import com.liulishuo.lingoplayer.ffmpeg.IFFmpegFrameRenderer
import com.liulishuo.lingoplayer.utils.UriUtil
import com.liulishuo.sprout.jsbridge.AECManager
import com.liulishuo.sprout.jsbridge.ApmPlayerListener
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.nio.ByteBuffer
import leakcanary.AppWatcher

/**
 * autoPauseEnabled set to true stops audio focus loss from pausing playback. ffmpegRenderEnabled
 * installs the frame renderer and the audio byte listener, and enablePhoneMode routes audio to the
 * voice call stream.
 */
open class LingoVideoPlayerLocal constructor(
  val context: Context,
  private val autoPauseEnabled: Boolean = false,
  val ffmpegRenderEnabled: Boolean = false,
  enablePhoneMode: Boolean = false
) : IVideoPlayerLocal, IMediaSource<IVideoDataConsumer>, IVideoListPlayer {

  @Volatile
  private var videoUri: Uri? = null
  @Volatile
  private var videoPath: String? = null
  /**
   * Set by play and cleared by pause, stop, finish and error; play returns early while it is true,
   * so a second play call never restarts the player.
   */
  @Volatile
  private var playerRunning = false
  /**
   * Set by stop and cleared by preload and playList; it makes a repeated stop a no-op and silences
   * checkWindowChange.
   */
  @Volatile
  private var stopped = false
  private var sourceEvent: IMediaSource.SourceEvent? = null
  @Volatile
  private var eventCallback: IVideoPlayerLocal.EventCallback? = null
  @Volatile
  private var playChangeCallback: IVideoListPlayer.PlayChangeCallback? = null
  @Volatile
  private var videoDataConsumer: IVideoDataConsumer? = null
  @Volatile
  private var muted = false

  /**
   * Set on the first STATE_ENDED so that onFinish fires once per play; play clears it, and while
   * it is set STATE_READY does not report onStart.
   */
  @Volatile
  private var finished = false
  /**
   * Set by the first player error; until play or preload clears it, most listener events and
   * seekTo are ignored, and restarts re-prepare the stored videoUri.
   */
  @Volatile
  private var eventsSuppressed = false
  /**
   * While false, convertVideoData drops every decoded frame; preload and playList clear it, and
   * play and playRange set it.
   */
  @Volatile
  private var isCallPlay = false
  @Volatile
  private var loop = false

  /**
   * Filled by playList: tag to window index and window index to PlayData, both using list
   * positions; stop clears them.
   */
  @Volatile
  private var tagIndexMap = mutableMapOf<String, Int>()
  @Volatile
  private var playDataMap = mutableMapOf<Int, IVideoListPlayer.PlayData>()
  /**
   * Holds the level last sent to the player, which is the setVolume argument times 100 (0.5
   * becomes 50); setMute(false) sends this value again.
   */
  @Volatile
  private var volume = 100f

  /**
   * Owns a single LingoVideoPlayer and runs work against it on the main thread. Both transient and
   * permanent audio focus loss invoke pauseCallback, and other focus changes are ignored.
   */
  protected class PlayerHolder(
    val context: Context,
    val ffmpegRenderEnabled: Boolean,
    var pauseCallback: () -> Unit
  ) {

    /**
     * Built on the first read of player, using the context given to the holder.
     */
    private val lingoPlayer by lazy {
      object : LingoVideoPlayer(context) {
        override fun onAudioFocusChange(focusChange: Int) {
          when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
              pauseCallback.invoke()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
              pauseCallback.invoke()
            }
          }
        }
      }
    }

    val player: LingoVideoPlayer
      get() = lingoPlayer

    /**
     * Every player call is posted to the main thread; exceptions that reach here are printed and
     * dropped, so doFunc callers never see a failure.
     */
    private fun realCall(block: () -> Unit) {
      AndroidSchedulers.mainThread().scheduleDirect(Runnable {
        try {
          block()
        } catch (ex: Exception) {
          ex.printStackTrace()
        }
      })
    }

    /**
     * in any thread [post] or [run] block in main thread
     * don't use [player] in a other thread
     */
    fun doFunc(block: (LingoVideoPlayer) -> Unit) {
      realCall {
        block(player)
      }
    }

    /**
     * in any thread [post] or [run] block in main thread
     * don't use [player] in a other thread
     */
    fun doFuncBlock(block: (LingoVideoPlayer) -> Unit) {
      // Runs inline on the main thread, because blocking the main thread while waiting for a task
      // posted to that same thread would never complete.
      if (Looper.getMainLooper() == Looper.myLooper()) {
        block(player)
      } else {
        // Off the main thread the caller blocks until the block has run on the main thread. If
        // block throws, the exception is passed to the emitter and blockingAwait rethrows it.
        Completable.create(CompletableOnSubscribe { emitter ->
          realCall {
            try {
              block(player)
              emitter.onComplete()
            } catch (ex: Exception) {
              emitter.onError(ex)
            }
          }
        }).blockingAwait()
      }
    }

    /**
     * in any thread [post] or [run] block in main thread
     * don't use [player] in a other thread
     */
    fun <T> doFuncBlockGet(block: (LingoVideoPlayer) -> T): T {
      // Same main-thread shortcut as doFuncBlock, for the same deadlock reason.
      return if (Looper.getMainLooper() == Looper.myLooper()) {
        block(player)
      } else {
        // Same blocking rule as doFuncBlock: an exception in block is passed to the emitter and
        // blockingGet rethrows it. The result is wrapped in a list so a null result can be returned.
        Single.create(SingleOnSubscribe<List<T>> { emitter ->
          realCall {
            try {
              emitter.onSuccess(listOf(block(player)))
            } catch (ex: Exception) {
              emitter.onError(ex)
            }
          }
        }).blockingGet()[0]
      }
    }

  }

  /**
   * Audio focus loss pauses playback only when autoPauseEnabled is false.
   */
  protected val playerHolder = PlayerHolder(context, ffmpegRenderEnabled) {
    if (!autoPauseEnabled) {
      pause()
    }
  }

  /**
   * Taken from hashCode and used only to tell instances apart in the logs.
   */
  private var instanceId = hashCode().toString()

  init {
    SproutLog.info(TAG, "init $instanceId first")
    // Setup is posted, so the listeners are attached only once this task runs on the main thread;
    // calls posted after construction run after it.
    playerHolder.doFunc { player ->
      SproutLog.info(TAG, "init $instanceId")
      if (ffmpegRenderEnabled) {
        // Each decoded frame is sent to convertVideoData, which copies or drops it.
        player.setFrameRenderer(IFFmpegFrameRenderer { buffer -> convertVideoData(buffer) })
        player.setAudioBytesWrittenListener(object : AudioSinkBytesWrittenListener {

          private val apmPlayerListener = ApmPlayerListener()

          override fun onBytesWritten(sampleRate: Int, channelCount: Int, audioData: ByteArray, offset: Int) {
            // Written audio reaches ApmPlayerListener only while AECManager.isEnable is true at
            // the moment of the write.
            if (AECManager.isEnable) {
              apmPlayerListener.onBytesWritten(sampleRate,channelCount, audioData, offset)
            }
          }

        })
      }
      player.setAnalyticsListener(object : PlayerAnalyticsListener {
        override fun onPlaybackStats(stats: Stats) {
          SproutLog.info(TAG, "Analytics $instanceId} $stats")
        }
      })
      if (enablePhoneMode) {
        player.internalPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
      }
      player.addListener(object : Player.EventListener {
        override fun onPlayerError(e: ExoPlaybackException?) {
          SproutLog.error(TAG, "onPlayerError", e)
          // Only the first error is reported; later errors and most other events are swallowed
          // until play or preload clears eventsSuppressed.
          if (eventsSuppressed) {
            return
          }
          eventsSuppressed = true
          playerRunning = false
          eventCallback?.onError(IllegalStateException("${e?.type}"))
        }

        // Stays false until the player first reaches STATE_READY, so the IDLE state before
        // preparation does not report onStop.
        var isReady = false

        override fun onLoadingChanged(loading: Boolean) {
          if (eventsSuppressed) {
            return
          }
          SproutLog.info(TAG, "onLoadingChanged $loading $instanceId")
          // Only the end of loading is passed on, as onPlayingChanged(false).
          if (!loading) {
            eventCallback?.onPlayingChanged(loading)
          }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
          if (eventsSuppressed) {
            return
          }
          when (playbackState) {
            Player.STATE_IDLE -> {
              if (isReady) {
                eventCallback?.onStop()
                sourceEvent?.onStop()
              }
            }
            Player.STATE_ENDED -> {
              // ENDED can be reported more than once, so the finished flag limits onFinish and
              // sourceEvent.onStop to one call per play.
              if (!finished) {
                eventCallback?.onFinish()
                playerRunning = false
                sourceEvent?.onStop()
                finished = true
                SproutLog.info(TAG, "onFinish $instanceId")
              }
            }
            Player.STATE_BUFFERING -> {
              if (playerHolder.player.isPlaying()) {
                eventCallback?.onPlayingChanged(true)
              }
            }
            Player.STATE_READY -> {
              isReady = true
              // Once the clip has finished, a later READY (for example after the player
              // re-prepares) does not send onStart again.
              if (finished) {
                return
              }
              SproutLog.info(TAG, "STATE_READY $instanceId")
              eventCallback?.onPlayingChanged(false)
              eventCallback?.onStart()
            }
          }
        }

        override fun onSeekProcessed() {
          if (eventsSuppressed) {
            return
          }
          SproutLog.info(TAG, "onSeekProcessed $instanceId")
          eventCallback?.onPlayingChanged(true)
        }

        // Discontinuity, track and timeline changes all funnel into checkWindowChange, and none of
        // them is gated by eventsSuppressed.
        override fun onPositionDiscontinuity(reason: Int) {
          SproutLog.info(TAG, "onPositionDiscontinuity $reason")
          checkWindowChange()
        }

        override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
          SproutLog.info(TAG, "onTracksChanged")
          checkWindowChange()
        }

        override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
          SproutLog.info(TAG, "onTimelineChanged $reason")
          checkWindowChange()
        }

      })
    }
  }

  /**
   * Last playlist window that was reported; -1 means none yet, and stop resets it to -1.
   */
  @Volatile
  private var windowIndex = -1

  /**
   * On the main thread, compares the player's current window with windowIndex and reports a change
   * as onPlayChanged(from, to). For a list started at 0: moving from -1 to 0 gives (null, item0),
   * and moving from 0 to 1 gives (item0, item1). windowIndex is updated even when nothing changed.
   */
  private fun checkWindowChange() {
    if (stopped) return
    playerHolder.doFunc {
      val index = it.currentWindowIndex
      if (windowIndex != index) {
        SproutLog.info(TAG, "checkWindowChange window change $windowIndex $index")
        val fromPlayData = if (windowIndex != -1) playDataMap[windowIndex] else null
        val toPlayData = playDataMap[index]
        playChangeCallback?.onPlayChanged(fromPlayData, toPlayData)
      }
      windowIndex = index
    }
  }

  private fun convertVideoData(buffer: FFmpegFrameBuffer) {
    // Frames that arrive before play is called are released without being copied.
    if (!isCallPlay) {
      buffer.release()
      return
    }
    val yuvPlanes = buffer.yuvPlanes.filterNotNull().toTypedArray()
    val width = buffer.width
    val height = buffer.height
    // Trimmed to the plane count, so the strides still line up after null planes are filtered out.
    val strides = buffer.yuvStrides.copyOf().take(yuvPlanes.size).toIntArray()
    val pixelFormat = buffer.pixelFormat
    // The key ties a pooled object to frame size and buffer capacities, so buffers are reused only
    // when they fit. For 640x360 with planes of 230400, 57600 and 57600 bytes, the key is
    // "VideoSourceInfo|640|360|size:3--230400-57600-57600".
    val poolKey = "VideoSourceInfo|$width|$height|size:${yuvPlanes.size}-" + yuvPlanes.fold("") { key, element ->
      "$key-${element.capacity()}"
    }
    // The first lambda builds a new instance and copies each plane into fresh direct buffers; the
    // second refills a reused instance in place by clearing each buffer and then putting the
    // matching plane.
    val videoSourceInfo = RecycleDataPool.getPool(VideoSourceInfo::class.java).acquire(poolKey, {
      VideoSourceInfo(
        Array(yuvPlanes.size) {
          val directByteBuffer = ByteBuffer.allocateDirect(yuvPlanes[it].capacity())
          directByteBuffer.put(yuvPlanes[it])
          directByteBuffer
        },
        strides,
        width,
        height,
        0,
        0,
        when (pixelFormat) {
          // Pixel format 1 maps to I420, and any other value is treated as NV12.
          1 -> ColorFormat.PIXEL_FORMAT_I420
          else -> ColorFormat.PIXEL_FORMAT_NV12
        }
      )
    }, { videoSourceInfo ->
      videoSourceInfo.width = width
      videoSourceInfo.height = height
      videoSourceInfo.strides = strides
      videoSourceInfo.colorFormat = when (pixelFormat) {
        1 -> ColorFormat.PIXEL_FORMAT_I420
        else -> ColorFormat.PIXEL_FORMAT_NV12
      }
      for (index in yuvPlanes.indices) {
        videoSourceInfo.buffers[index].clear()
        videoSourceInfo.buffers[index].put(yuvPlanes[index])
      }
    })
    // The planes have already been copied, so the decoder's buffer is released before the frame is
    // handed on.
    buffer.release()
    val sourceInfoRef = CloseableReference.of(videoSourceInfo)
    CountTime.recordInterval(
      "${LingoVideoPlayerLocal::class.java.simpleName} consumeVideo",
      20
    )
    // The reference is closed as soon as consumeVideo returns.
    videoDataConsumer?.consumeVideo(sourceInfoRef)
    sourceInfoRef.close()
  }

  /**
   * The flag is read only by preload, so it affects the repeat mode from the next preload onward.
   */
  override fun setLoop(loop: Boolean) {
    this.loop = loop
  }

  /**
   * Runs on the main thread. It stores the path, clears error suppression, sets the repeat mode
   * from loop, and prepares a clipping URI built with start 0 and end Long.MIN_VALUE. Frames are
   * then dropped until play is called. For AUTO_PLAY, play posts its own task, which runs after
   * this one.
   */
  override fun preload(
    videoPath: String,
    actionNative: IVideoPlayerLocal.PreloadActionType
  ) {
    playerHolder.doFunc {
      this.videoPath = videoPath
      SproutLog.info(TAG, "preload ${this.videoPath} $instanceId")
      eventsSuppressed = false
      if (loop) {
        it.internalPlayer.setRepeatMode(Player.REPEAT_MODE_ONE)
      } else {
        it.internalPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)
      }
      videoUri = UriUtil.clippingUri(this.videoPath!!, 0, Long.MIN_VALUE)
      it.prepare(videoUri, false)
      stopped = false
      isCallPlay = false
      if (actionNative == IVideoPlayerLocal.PreloadActionType.AUTO_PLAY) {
        play()
      }
    }
  }

  override fun playPreload() {
    play()
  }

  private class AndroidLogger: LingoPlayerLogger.Logger {

    companion object {
      private const val MAX_LOG_LENGTH = 4000
    }

    /**
     * Levels outside VERBOSE..ERROR are logged as DEBUG, and tags get the LingoPlayer prefix. The
     * message, with any stack trace appended, is logged line by line in chunks of at most 4000
     * characters. A 9000-character line is logged as 0–4000, 4000–8000 and 8000–9000. An empty
     * message logs nothing.
     */
    override fun log(level: Int, tag: String?, messageP: String, throwable: Throwable?) {
      val realLevel: Int
      if (level < Log.VERBOSE || level > Log.ERROR) {
        realLevel = Log.DEBUG
      } else {
        realLevel = level
      }
      val realTag = tag?.let {
        "LingoPlayer_$it"
      } ?: "LingoPlayer"
      val message = messageP + when(throwable) {
        null -> ""
        else -> "\n" + Log.getStackTraceString(throwable)
      }
      var start = 0
      val length = message.length
      while (start < length) {
        var newline = message.indexOf('\n', start)
        if (newline == -1) {
          newline = length
        }
        // split each line into chunks of at most MAX_LOG_LENGTH characters
        do {
          val end = Math.min(newline, start + MAX_LOG_LENGTH)
          val subMessage = message.substring(start, end)
          SproutLog.log(realLevel, realTag, subMessage)
          start = end
        } while (start < newline)
        // Steps past the newline that ended the chunk loop.
        start++
      }

    }

  }

  companion object {

    private const val TAG = "LingoVideoPlayerLocal"

    init {
      // Installs the logger once, when the class is first loaded.
      LingoPlayerLogger.setLogger(AndroidLogger())
    }

  }

  /**
   * Sends onPause and onPlayingChanged(false) even when the player was not running.
   */
  override fun pause() {
    playerHolder.doFunc {
      SproutLog.info(TAG, "pause $instanceId")
      it.pause()
      SproutLog.info(TAG, "pause finish $instanceId")
      playerRunning = false
      eventCallback?.onPause()
      eventCallback?.onPlayingChanged(false)
    }
  }

  override fun resume() {
    play()
  }

  /**
   * After an error, replays the current window through playByWindowsIndex, which re-prepares the
   * URI; otherwise it behaves like play.
   */
  override fun playIfNeedRestart() {
    playerHolder.doFunc {
      if (eventsSuppressed) {
        playByWindowsIndex(windowIndex)
      } else {
        play()
      }
    }
  }

  /**
   * Returns early if already running. Otherwise it clears the finished and error state, lets
   * frames through, starts the player and notifies sourceEvent.
   */
  override fun play() {
    playerHolder.doFunc {
      if (playerRunning) {
        return@doFunc
      }
      finished = false
      eventsSuppressed = false
      isCallPlay = true
      SproutLog.info(TAG, "play $videoPath $instanceId")
      it.start()
      playerRunning = true
      sourceEvent?.onStart()
    }
  }

  override fun getVolume(): Float = volume

  override fun setVolume(volume: Float) {
    playerHolder.doFunc {
      SproutLog.info(TAG, "setVolume $instanceId")
      it.setVolume(volume * 100f)
      this.volume = volume * 100f
      muted = false
    }
  }

  /**
   * Unmuting sends the stored volume, which already carries the ×100 scaling from setVolume.
   */
  override fun setMute(mute: Boolean) {
    playerHolder.doFunc {
      muted = mute
      SproutLog.info(TAG, "setMute $instanceId")
      if (mute) it.setVolume(0f) else it.setVolume(volume)
    }
  }

  override fun stop() {
    playerHolder.doFunc {
      if (stopped) return@doFunc
      SproutLog.info(TAG, "stop $instanceId")
      it.stop()
      // The playlist listener gets (current, null) before the maps are cleared, so it can see
      // which item stopped.
      playDataMap[windowIndex]?.let {
        playChangeCallback?.onPlayChanged(it, null)
      }
      windowIndex = -1
      playerRunning = false
      stopped = true
      tagIndexMap.clear()
      playDataMap.clear()
    }
  }

  override fun seekTo(time: Float, autoPlay: Boolean) {
    playerHolder.doFunc {
      // Seeks are ignored after an error until play or preload runs. The fractional part of time
      // is dropped, so 1500.7 seeks to 1500.
      if (eventsSuppressed) return@doFunc
      SproutLog.info(TAG, "seekTo $time $instanceId")
      eventCallback?.onPlayingChanged(true)
      it.seekTo(time.toLong())
      if (autoPlay) {
        play()
      }
    }
  }

  /**
   * Reads the player directly on the calling thread instead of posting through doFunc.
   */
  override fun currentTime(): Int = playerHolder.player.currentPosition.toInt()

  override fun duration(): Int = playerHolder.player.getDuration().toInt()

  /**
   * Reflects the playerRunning flag, not the player's own state.
   */
  override fun isPlaying(): Boolean = playerRunning

  /**
   * Needs videoPath from an earlier preload. It re-preloads with AUTO_PLAY and then seeks to
   * begin; both tasks are posted in order, so the seek runs after the prepare.
   */
  override fun playRange(begin: Long, end: Long, continuePlay: Boolean): Boolean {
    SproutLog.info(TAG, "playRange $instanceId")
    isCallPlay = true
    preload(videoPath!!, IVideoPlayerLocal.PreloadActionType.AUTO_PLAY)
    seekTo(begin.toFloat(), true)
    return true
  }

  override fun setListener(callback: IVideoPlayerLocal.EventCallback) {
    SproutLog.info(TAG, "setListener")
    eventCallback = callback
  }

  override fun removeListener(callback: IVideoPlayerLocal.EventCallback) {
    SproutLog.info(TAG, "removeListener")
    eventCallback = null
  }

  override fun prepare(block: () -> Unit) {
    block.invoke()
  }

  /**
   * Drops the event callback before releasing the player, then registers this instance with the
   * leak watcher.
   */
  override fun release() {
    playerHolder.doFunc {
      SproutLog.info(TAG, "release $instanceId")
      eventCallback = null
      it.release()
      AppWatcher.objectWatcher
        .watch(this, "LingoVideoPlayerLocal have be release")
    }
  }

  open fun setVideoDataConsumer(consumer: IVideoDataConsumer) {
    videoDataConsumer = consumer
  }

  override fun feed(source: IVideoDataConsumer) {
    setVideoDataConsumer(source)
  }

  override fun bindErrorHandle(handler: (Exception) -> Unit) {
  }

  /**
   * Builds both maps from list positions and prepares one concatenated URI. It seeks to startIndex
   * only when that index is not 0, then plays. With tags a, b, c, tag b maps to window 1.
   */
  override fun playList(list: List<IVideoListPlayer.PlayData>, startIndex: Int) {
    playerHolder.doFunc {
      stopped = false
      isCallPlay = false
      tagIndexMap.clear()
      playDataMap.clear()
      val mapList = ArrayList<String>(list.size).apply {
        list.forEachIndexed { index, playData ->
          tagIndexMap[playData.tag] = index
          playDataMap[index] = playData
          add(UriUtil.fromString(playData.url).toString())
        }
      }
      val uri = UriUtil.concatUri(mapList)
      SproutLog.info(TAG, "playList $uri")
      videoUri = uri
      it.prepare(uri, false)
      if (startIndex != 0) {
        it.seekToWindow(startIndex, 0L)
      }
      play()
    }
  }

  /**
   * An unknown tag does nothing; the method returns true either way, before the posted task runs.
   */
  override fun playByTag(tag: String): Boolean {
    playerHolder.doFunc {
      SproutLog.info(TAG, "playByTag $tag")
      val index = tagIndexMap[tag]
      if (index != null) {
        playByWindowsIndex(index)
      }
    }
    return true
  }

  /**
   * The parameter shadows the windowIndex field. After an error the stored URI is prepared again
   * before seeking, so the player can recover.
   */
  private fun playByWindowsIndex(windowIndex: Int): Boolean {
    playerHolder.doFunc {
      SproutLog.info(TAG, "playByListIndex $windowIndex")
      if (eventsSuppressed && videoUri != null) {
        it.prepare(videoUri, false)
      }
      it.seekToWindow(windowIndex, 0L)
      play()
    }
    return true
  }

  /**
   * Blocks the calling thread until the main thread reads the current window; it gives null when
   * that window has no PlayData.
   */
  override fun getCurrentPlayData(): IVideoListPlayer.PlayData? =
    playerHolder.doFuncBlockGet {
      playDataMap[it.currentWindowIndex]
    }

  override fun addPlayChangeCallback(callback: IVideoListPlayer.PlayChangeCallback) {
    playChangeCallback = callback
  }

  override fun removePlayChangeCallback(callback: IVideoListPlayer.PlayChangeCallback) {
    playChangeCallback = null
  }

  /**
   * Read by playNext, playPrevious, canNext and canPrevious to decide whether to wrap around the
   * list.
   */
  private var playMode = IVideoListPlayer.PlayMode.NONE

  override fun setPlayMode(mode: IVideoListPlayer.PlayMode) {
    playerHolder.doFunc {
      SproutLog.info(TAG, "setPlayMode $mode")
      playMode = mode
      when(mode) {
        IVideoListPlayer.PlayMode.NONE -> {
          it.internalPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)
          it.internalPlayer.shuffleModeEnabled = false
        }
        IVideoListPlayer.PlayMode.SINGLE -> {
          it.internalPlayer.setRepeatMode(Player.REPEAT_MODE_ONE)
          it.internalPlayer.shuffleModeEnabled = false
        }
        IVideoListPlayer.PlayMode.LIST -> {
          it.internalPlayer.setRepeatMode(Player.REPEAT_MODE_ALL)
          it.internalPlayer.shuffleModeEnabled = false
        }
        IVideoListPlayer.PlayMode.RANDOM -> {
          it.internalPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)
          it.internalPlayer.shuffleModeEnabled = true
        }
      }
    }
  }

  /**
   * In SINGLE mode, the last window wraps to the first: with 3 windows at index 2, it plays 0.
   * Otherwise it follows the player's next window and does nothing when there is none.
   */
  override fun playNext(): Boolean {
    playerHolder.doFunc {
      if (playMode == IVideoListPlayer.PlayMode.SINGLE) {
        val currentWindowIndex = it.internalPlayer.currentWindowIndex
        val timeline = it.internalPlayer.currentTimeline
        if (currentWindowIndex == timeline.windowCount - 1) {
          playByWindowsIndex(0)
        } else {
          if (it.internalPlayer.hasNext()) {
            playByWindowsIndex(it.internalPlayer.nextWindowIndex)
          }
        }
      } else {
        if (it.internalPlayer.hasNext()) {
          playByWindowsIndex(it.internalPlayer.nextWindowIndex)
        }
      }
    }
    return true
  }

  /**
   * In SINGLE mode, the first window wraps to the last: with 3 windows at index 0, it plays 2.
   */
  override fun playPrevious(): Boolean {
    playerHolder.doFunc {
      if (playMode == IVideoListPlayer.PlayMode.SINGLE) {
        val currentWindowIndex = it.internalPlayer.currentWindowIndex
        if (currentWindowIndex == 0) {
          val timeline = it.internalPlayer.currentTimeline
          playByWindowsIndex(timeline.windowCount - 1)
        } else {
          if (it.internalPlayer.hasPrevious()) {
            playByWindowsIndex(it.internalPlayer.previousWindowIndex)
          }
        }
      } else {
        if (it.internalPlayer.hasPrevious()) {
          playByWindowsIndex(it.internalPlayer.previousWindowIndex)
        }
      }
    }
    return true
  }

  /**
   * SINGLE mode always reports true, because playNext and playPrevious wrap around in that mode.
   */
  override fun canNext(): Boolean = playerHolder.doFuncBlockGet {
    playMode == IVideoListPlayer.PlayMode.SINGLE || it.internalPlayer.hasNext()
  }

  override fun canPrevious(): Boolean = playerHolder.doFuncBlockGet {
    playMode == IVideoListPlayer.PlayMode.SINGLE || it.internalPlayer.hasPrevious()
  }

  override fun isMuted(): Boolean = muted

  /**
   * This player is its own video source; it provides no audio source.
   */
  override fun getVideoSource(): IMediaSource<IVideoDataConsumer>? = this

  override fun getAudioSource(): IMediaSource<IAudioDataConsumer>? = null

  /**
   * Only one source listener is kept, and a new call replaces the previous one.
   */
  override fun addListener(listener: IMediaSource.SourceEvent) {
    this.sourceEvent = listener
  }

  override fun create() {

  }

}
