/*
 * Bridges a script call to the parental gate and reports the outcome back through the script's
 * callback. showParentalGate passes the description and a VerifyCallback to the gate.
 * VerifyCallback reports both pass and fail through success, with result 1 or 0. It turns gate
 * exceptions into failures: code 1001 for a bad description, 1000 for a call in progress, or an
 * unknown error otherwise.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.Error
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.SPKeepable

class ParentalGateJsBridge(private val gate: ParentalGate) : BaseSproutJsBridge() {
    companion object {
        // The gate is shown only while this is set; showing it clears the flag
        var enabled = true
    }
    @JsMethod("showParentalGate")
    fun showParentalGate(param: ParentalGateParam, callback: Callback) {
        // When the flag is already cleared, the call returns without touching the callback, so the
        // script receives neither success nor failure.
        if (enabled) {
            gate.verifyParentalGate(param.description, VerifyCallback(callback))
            enabled = false
        }
    }

    data class ParentalGateParam(val description: String) : SPKeepable
    class VerifyCallback(private val callback: Callback) : IParentalGate.ParentalGateCallback {
        override fun onPassed() {
            val json = JsonObject()
            json.addProperty("result", 1)
            callback.success(json)
        }

        override fun onFailed() {
            val json = JsonObject()
            json.addProperty("result", 0)
            callback.success(json)
        }

        override fun onError(error: Throwable) {
            val jsBridgeError = when (error) {
                is IParentalGate.InvalidDescriptionException -> Error.create(1001, "Invalid args with description", null)
                is IParentalGate.CallInProgressException -> Error.create(1000, "Function call in progress", null)
                else -> Error.unknownError(error)
            }
            callback.fail(jsBridgeError)
        }
    }
}
