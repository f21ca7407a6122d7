package com.liulishuo.sprout.jsbridge

import android.app.Activity
import com.liulishuo.sprout.base.Result

interface IPlayback {
  class VideoFileNotFoundException : Exception()
  class PlaybackErrorException(e: Throwable? = null) : Exception(e)
  class VideoFileCantPlayException : Exception()

  /**
   * Offsets are in milliseconds. The audio file, when given, is muxed into the video before it
   * plays; names not under /data resolve under assetDir.
   */
  fun play(
    filePath: String,
    audioPath: String?,
    startOffset: Long,
    endOffset: Long,
    videoOptical: Boolean,
    activity: Activity,
    fileName: String,
    assetDir: String,
    callback: Callback
  )

  fun pause(): Result<Long, Unit>

  fun resume(): Result<Long, Unit>

  fun stop()

  interface Callback {
    fun onLoaded(currentTime: Long, totalTime: Long)
    fun onPlaying(playedTime: Long, totalTime: Long)
    fun onFinished(playedTime: Long, totalTime: Long)

    fun onStop()

    fun onError(throwable: Throwable)
  }
}
