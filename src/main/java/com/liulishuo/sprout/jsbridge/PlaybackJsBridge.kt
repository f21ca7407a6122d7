/*
 * Exposes video playback to the JS side. Each @JsMethod handler turns its parameters into calls on
 * the injected IPlayback. Playback events come back through PlaybackCallback, which wraps the JS
 * Callback and reports progress, success or numbered errors. playVideo answers only through that
 * callback, while pauseVideo and resumeVideo answer at once from the Result that IPlayback
 * returns. The asset directory is read through a function each time it is needed, so its value is
 * not fixed when the bridge is built.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.LingoCocos2dxHelper
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.Error
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.base.Result
import com.liulishuo.sprout.utils.SproutLog
import com.tencent.bugly.crashreport.CrashReport
import java.io.File

class PlaybackJsBridge(
  private val assetDir: () -> String,
  private val playback: IPlayback,
  private var activity: Activity
) : BaseSproutJsBridge() {

  @JsMethod("playVideo")
  fun playVideo(param: PlaybackJsBridge.PlayVideoParam, callback: Callback) {
    SproutLog.d("PlayVideoParam", param.toString())
    // The resolved path goes to play as the file to open, while the raw fileName and the current
    // assetDir() are passed along as well.
    val fullFilePath = resolvePath(activity, param.fileName)
    // startAt and endAt are widened from Int to Long; when JS leaves them out, 0 and -1 are
    // passed.
    playback.play(
        fullFilePath,
        param.externalAudioFile,
        param.startAt.toLong(),
        param.endAt.toLong(),
        param.pauseOnBegin,
        activity,
        param.fileName,
        assetDir(),
        PlaybackCallback(callback)
    )
  }

  @JsMethod("pauseVideo")
  fun pauseVideo(callback: Callback) {
    // Result.OK carries the playback position, which is sent back as currentTime; Err means there
    // is nothing to pause and yields error 1204, the same code resumeVideo uses.
    when (val result = playback.pause()) {
      is Result.OK<Long, Unit> -> {
        callback.success(JsonObject().apply {
          addProperty("currentTime", result.getValue())
        })
      }
      is Result.Err<Long, Unit> -> {
        callback.fail(
            Error.create(
                1204,
                "nothing to pause",
                null
            )
        )
      }
    }
  }

  @JsMethod("resumeVideo")
  fun resumeVideo(callback: Callback) {
    when (val result = playback.resume()) {
      is Result.OK<Long, Unit> -> {
        callback.success(JsonObject().apply {
          addProperty("currentTime", result.getValue())
        })
      }
      is Result.Err<Long, Unit> -> {
        callback.fail(
            Error.create(
                1204,
                "nothing to resume",
                null
            )
        )
      }
    }
  }

  @JsMethod("stopVideo")
  fun stopVideo() {
    // Takes no callback, so any reply reaches JS only through the PlaybackCallback handed over by
    // the earlier playVideo call.
    playback.stop()
  }

  /**
   * 播放视频
   * @param fileName 全路径视频文件名或assets下文件名,
   * @param externalAudioFile 外部音频文件，默认为空字符串。
   * @param startAt 播放起始位置，默认为0。
   * @param endAt 结束位置，默认为-1。
   * @param pauseOnBegin false 是否在播放开始的时候就是暂停的。
   */
  data class PlayVideoParam(
    /**
     * 全路径视频文件名或assets下文件名，
     * ```
     * 约定：全路径文件名包含“/”
     * ```
     */
    val fileName: String,
    /**
     * 外部音频文件，默认为空字符串。
     */
    val externalAudioFile: String? = "",
    /**
     * 播放起始位置，默认为0。
     */
    val startAt: Int = 0,
    /**
     * 结束位置，默认为-1。
     */
    val endAt: Int = -1,
    /**
     * 是否在播放开始的时候就是暂停的。
     */
    val pauseOnBegin: Boolean = false
  ) : Validatable, SPKeepable {
    /**
     * Only fileName is checked, so a blank name such as "  " fails validation while the other
     * fields fall back to their defaults.
     */
    override fun isValidate(): Boolean {
      return fileName.isNotBlank()
    }
  }

  /**
   * Adapts IPlayback events to one JS Callback: loaded, playing and finished go out as progress, a
   * stop goes out as success with status cancelled, and failures go out as fail.
   */
  class PlaybackCallback(private val callback: Callback) : IPlayback.Callback {
    override fun onLoaded(currentTime: Long, totalTime: Long) {
      // Exceptions thrown while sending the loaded progress are reported to Bugly and swallowed,
      // so they do not propagate back into the player; the other events have no such guard.
      try {
        callback.progress(JsonObject().apply {
          addProperty("status", "loaded")
          addProperty("currentTime", currentTime)
          addProperty("totalTime", totalTime)
        })
      } catch (e: Exception) {
        CrashReport.postCatchedException(e)
      }
    }

    override fun onError(throwable: Throwable) {
      // Known playback exceptions map to codes 1201 (missing file), 1202 (not playable) and 1203
      // (prepare failed); any other throwable becomes an unknown error.
      when (throwable) {
        is IPlayback.VideoFileNotFoundException -> callback.fail(
            Error.create(
                1201,
                "Required file is not existed",
                null
            )
        )

        is IPlayback.VideoFileCantPlayException -> callback.fail(
            Error.create(
                1202,
                "Required file is not playable",
                null
            )
        )

        is IPlayback.PlaybackErrorException -> callback.fail(
            Error.create(
                1203,
                "Prepare to playback failed",
                null
            )
        )
        else -> callback.fail(
            Error.unknownError(throwable)
        )
      }
    }

    override fun onPlaying(playedTime: Long, totalTime: Long) {
      callback.progress(JsonObject().apply {
        addProperty("status", "playing")
        addProperty("currentTime", playedTime)
        addProperty("totalTime", totalTime)
      })

    }

    override fun onStop() {
      callback.success(JsonObject().apply {
        addProperty("status", "cancelled")
      })
    }

    override fun onFinished(playedTime: Long, totalTime: Long) {
      // A last playing update with the final times is sent before the finished update, so
      // listeners that track progress still see the end position as a playing event.
      callback.progress(JsonObject().apply {
        addProperty("status", "playing")
        addProperty("currentTime", playedTime)
        addProperty("totalTime", totalTime)
      })
      callback.progress(JsonObject().apply {
        addProperty("status", "finished")
        addProperty("currentTime", playedTime)
        addProperty("totalTime", totalTime)
      })
    }
  }

  // Paths containing "/" are full paths; other names are relative to the asset dir.
  private fun resolvePath(activity: Activity, filePath: String): String {
    return if (filePath.contains("/")) {
      LingoCocos2dxHelper.resolveAssetPath(activity, filePath)
    } else {
      // For example, "intro.mp4" with assetDir() returning "/data/assets" resolves to
      // "/data/assets/intro.mp4".
      File(assetDir(), filePath).absolutePath
    }
  }

}
