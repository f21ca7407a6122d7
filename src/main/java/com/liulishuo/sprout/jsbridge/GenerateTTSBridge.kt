/*
 * Exposes the TTS generator to JavaScript as generateTTS and turns its outcomes into bridge
 * callbacks. On success the file names are sent as a JSON array under fileNames. Each known
 * exception maps to its own code: 1000 for busy, 1001 for invalid arguments and 1301 for a failed
 * request. Any other error goes through Error.unknownError.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.Error
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.SproutLog

class GenerateTTSBridge(private val generateTTS: IGenerateTTS) : BaseSproutJsBridge() {
  @JsMethod("generateTTS")
  fun generateTTS(
    param: GenerateTTSParam,
    callback: Callback
  ) {
    SproutLog.info(GenerateTTS.TAG, param.toString())
    generateTTS.generateTTS(
        ttsParam = param.ttsParams,
        callback = GenerateTTSCallback(callback)
    )
  }

  data class GenerateTTSParam(
    val ttsParams: List<TTSParam>
  ) : SPKeepable

  data class TTSParam(
    val contentText: String,
    val fileName: String,
    val voiceName: String? = "en-US-TDWaveRNN-MB",
    val audioEncoding: String? = "MP3"
  ) : Validatable, SPKeepable {
    /**
     * Only text and name are checked; voiceName and audioEncoding fall back to their defaults when
     * omitted.
     */
    override fun isValidate(): Boolean = contentText.isNotBlank() && fileName.isNotBlank()
  }

  class GenerateTTSCallback(private val callback: Callback) : IGenerateTTS.GenerateTTSCallback {
    override fun onGenerated(fileNames: List<String>) {
      callback.success(
          JsonObject().apply {
            add("fileNames", JsonArray().apply {
              fileNames.forEach { add(it) }
            })
          })
    }

    override fun onError(error: Throwable) {
      callback.error(
          when (error) {
            is IGenerateTTS.GenerateTTSBusyException -> Error.create(1000, "正在进行中，请勿重复调用", null)
            is IGenerateTTS.GenerateTTSInvalidArgsException -> Error.create(1001, "参数错误", null)
            is IGenerateTTS.GenerateTTSRequestErrorException -> Error.create(1301, "请求错误", null)
            else -> Error.unknownError(error)
          }
      )
    }
  }
}
