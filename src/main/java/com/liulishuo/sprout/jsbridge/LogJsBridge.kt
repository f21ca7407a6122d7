/*
 * Exposes a "log" JS method that sends the message to the ILog level named by its parameter.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable

class LogJsBridge constructor(
  private val log: ILog
) : BaseSproutJsBridge() {

  @Suppress("UNUSED")
  @JsMethod("log")
  fun printLog(param: LogParam) {
    // A null level logs nothing, and an unknown level falls into the empty else branch.
    param.level?.let {
      when (it) {
        "verbose" -> log.v(param.content ?: "mgs is null")
        "debug" -> log.d(param.content ?: "mgs is null")
        "info" -> log.i(param.content ?: "mgs is null")
        "warning" -> log.w(param.content ?: "mgs is null")
        "error" -> log.e(param.content ?: "mgs is null")
        else -> {}
      }
    }
  }

  data class LogParam(val level: String?, val content: String?) : Validatable, SPKeepable {
    override fun isValidate(): Boolean {
      // Valid only when level is one of the five names matched in printLog and content has
      // non-whitespace text. For example, level "trace" or content " " fails.
      return level in VALID_LEVELS && !content.isNullOrBlank()
    }

    companion object {
      private val VALID_LEVELS = arrayListOf("verbose", "debug", "info", "warning", "error")
    }
  }

}
