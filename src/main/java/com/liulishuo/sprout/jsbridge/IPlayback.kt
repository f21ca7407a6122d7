package com.liulishuo.sprout.jsbridge

import android.app.Activity
import com.liulishuo.sprout.base.Result

interface IPlayback {
  class VideoFileNotFoundException : Exception()
  class PlaybackErrorException(e: Throwable? = null) : Exception(e)
  class VideoFileCantPlayException : Exception()

  fun getPlaybackPosition(): Result<Long, Unit>
  fun getPlaybackDuration(): Result<Long, Unit>

  /**
   * activity has no default yet follows defaulted parameters, so callers who skip those parameters
   * must pass activity and the later arguments by name.
   */
  fun start(
    path: String,
    name: String?,
    startPosition: Long = 0L,
    endPosition: Long = Long.MIN_VALUE,
    shouldLoop: Boolean = false,
    activity: Activity,
    callbackId: String,
    callbackName: String,
    callback: Callback
  )

  fun stop()

  interface Callback {
    fun onPrepared(progress: Long, max: Long)
    fun onProgress(progress: Long, max: Long)
    fun onCompletion(progress: Long, max: Long)

    fun onStop()

    fun onError(error: Throwable)
  }
}
