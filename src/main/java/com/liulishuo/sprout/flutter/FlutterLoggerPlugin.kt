/*
 * Turns Flutter log calls into SproutLog calls, with the method name choosing the level. The JSON
 * arguments supply the tag and message. Known levels are answered with true, and unknown method
 * names get no reply at all.
 */
package com.liulishuo.sprout.flutter

import com.alibaba.fastjson.JSONObject
import com.liulishuo.sprout.utils.SproutLog

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterLoggerPlugin : Bootstrapping() {

    override fun getChannelName() = "flutter.log"

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        JSONObject.parseObject(call.arguments.toString())

        when (call.method) {
            "verbose" -> logMessage(call, SproutLog::v)
            "debug" -> logMessage(call, SproutLog::d)
            "info" -> logMessage(call, SproutLog::i)
            "error" -> logMessage(call, SproutLog::flutterE)
            "warning" -> logMessage(call, SproutLog::w)
            else -> null
        }?.let {
            // Unknown methods make the when yield null, so this success reply is skipped for them.
            result.success(true)
        }
    }

    /**
     * Missing "tag" falls back to "flutter" and missing "msg" to an empty string, so {"msg":"hi"}
     * logs ("flutter", "hi"). The log result is typed as non-null Any, which lets the caller's let
     * run.
     */
    fun logMessage(call: MethodCall, log: (String, String) -> Any) =
        JSONObject.parseObject(call.arguments.toString()).run {
            val tag = this.getString("tag") ?: "flutter"
            val msg = this.getString("msg") ?: ""
            log(tag, msg)
        }

}
