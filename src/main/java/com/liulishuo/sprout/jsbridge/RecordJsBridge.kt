/*
 * Bridges JS recording and scoring requests to an IScoreGradeService. startRecordScore unpacks
 * StartRecordScoreParam into a startRecording call, and StartRecorderCallback relays the service's
 * events back to the JS Callback. Those events arrive as progress updates, as a final success
 * carrying the score, or as a numbered error. The other JsMethods forward straight to the service
 * without replying. The model file is resolved under whatever directory moduleSearchPathDir
 * returns at call time.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.Error
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.instrument.IRecorder
import com.liulishuo.sprout.instrument.IScoreGradeService
import com.liulishuo.sprout.utils.SproutLog
import java.io.File

class RecordJsBridge(
  private val moduleSearchPathDir: () -> String,
  private val scoreGradeService: IScoreGradeService
) : BaseSproutJsBridge() {

  @JsMethod("startRecordScore")
  fun startRecordScore(param: StartRecordScoreParam, callback: Callback) {
    SproutLog.d(TAG, "startRecordScoreParam = $" + param)
    // Silence durations default to 0f when their key is absent from autoFinishConfig; a key whose
    // value is not numeric makes asFloat throw before recording starts.
    var silenceBeginConfig = 0f
    var silenceEndConfig = 0f
    if (param.autoFinishConfig.has("beginSilenceDuration")) {
      silenceBeginConfig = param.autoFinishConfig["beginSilenceDuration"].asFloat
    }
    if (param.autoFinishConfig.has("endSilenceDuration")) {
      silenceEndConfig = param.autoFinishConfig["endSilenceDuration"].asFloat
    }

    scoreGradeService.startRecording(
        param.spokenText,
        param.scorerMeta,
        File(moduleSearchPathDir(), param.modelFileName).absolutePath,
        param.maxRecordDuration,
        param.shouldAutoFinish,
        silenceBeginConfig,
        silenceEndConfig,
        // Meta that is not a JSON object is passed as null.
        try {
          param.audioCollectionMeta?.getAsJsonObject()
        } catch (e: Throwable) {
          null
        },
        StartRecorderCallback(callback)
    )
  }

  @JsMethod("stopRecordScore")
  fun stopRecordScore() {
    SproutLog.i(TAG, "stop from js call")
    scoreGradeService.stopRecording()
  }

  @JsMethod("pauseScore")
  fun pauseScore() {
    scoreGradeService.cancelScoring()
  }

  @JsMethod("resumeScore")
  fun resumeScore() {
    scoreGradeService.releaseResources()
  }

  /**
   * maxRecordDuration defaults to 150f and shouldAutoFinish to true, while autoFinishConfig has no
   * default and must be supplied.
   */
  data class StartRecordScoreParam(
    val spokenText: String,
    val scorerMeta: String?,
    val modelFileName: String,
    val maxRecordDuration: Float = 150f,
    val shouldAutoFinish: Boolean = true,
    val autoFinishConfig: JsonObject,
    val audioCollectionMeta: JsonElement?
  ) : Validatable, SPKeepable {

    override fun isValidate(): Boolean {
      // Both the text to score and the model name must be non-blank; scorerMeta and
      // audioCollectionMeta may be null.
      return spokenText.isNotBlank() && modelFileName.isNotBlank()
    }
  }


  class StartRecorderCallback(private val callback: Callback) : IScoreGradeService.StartRecorderCallback {

    /**
     * Realtime text, volume and the start signal each go out as a separate progress object with a
     * single key.
     */
    override fun onSpokenText(realtimeOutput: String?) {
      callback.progress(JsonObject().apply {
        addProperty("realtimeOutput", realtimeOutput)
      })
    }

    override fun onVolumeChanged(volume: Float) {
      callback.progress(JsonObject().apply {
        addProperty("volume", volume)
      })
    }

    override fun onStarted() {
      callback.progress(JsonObject().apply {
        addProperty("recordStarted", true)
      })
    }

    override fun onResult(scoreOverall: Number, scoreDetail: JsonElement, audioFilePath: String, audioDuration: Float) {
      // scoreDetail is attached as the raw JSON element rather than as a string, and the whole
      // result is logged before success is sent.
      val result = JsonObject().apply {
          addProperty("scoreOverall", scoreOverall)
          addProperty("audioFilePath", audioFilePath)
          addProperty("audioDuration", audioDuration)
          add("scoreDetail", scoreDetail)
      }
      SproutLog.i(TAG, result.toString())
      callback.success(result)
    }

    override fun onError(error: Throwable) {
      SproutLog.e(TAG, "onRecorderError", error)
      // Each known exception type maps to a fixed code and message; any other error becomes an
      // unknown error.
      callback.fail(when (error) {
        is IRecorder.RecorderBusyException -> Error.create(1504, "录音未完成", null)
        is IScoreGradeService.ScorerModelNotFoundException -> Error.create(1505, "模型文件不存在", null)
        is IScoreGradeService.ScorerErrorException -> Error.create(1503, "录音打分错误", null)
        is IRecorder.RecorderNoStartException -> Error.create(1503, "录音打分未开始", null)
        is IScoreGradeService.ScorerEndException -> Error.create(1501, "算法返回结果错误", null)
        else -> Error.unknownError(error)
      })
    }
  }

  companion object {
    private const val TAG = "RecordJsBridge"
  }

}
