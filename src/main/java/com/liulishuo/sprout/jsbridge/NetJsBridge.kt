/*
 * Forwards a JS "request" call to the app's network layer and returns the outcome through the
 * bridge callback. request turns the host string into a HostType and the method name into a
 * RequestType, then subscribes. Each emitted Either goes to handleResponse, and a stream error
 * becomes a network error. A Right carries an error response whose errorBody is parsed as JSON. A
 * Left carries a response that is wrapped as {"json": body, "headers": {...}}, unless its body
 * holds an error code.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.sprout.api.ErrorResponse
import com.liulishuo.sprout.api.HostType
import com.liulishuo.sprout.api.NetWork
import com.liulishuo.sprout.api.RequestType
import com.liulishuo.sprout.api.ResponseParam
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.schedulers.Schedulers

class NetJsBridge : BaseSproutJsBridge() {
    private val gson = Gson()
    private val jsonParser = JsonParser()

    @JsMethod("request")
    fun request(param: RequestParam, callback: Callback) {
        SproutLog.v("NetJsBridge", "${param.host} ${param.path}")
        // Null, empty and "sprout" all map to the normal host, and any other unmatched string is
        // treated as a custom host URL.
        val hostType = when (param.host) {
            null, "" -> HostType.normal
            "sprout" -> HostType.normal
            "abtest" -> HostType.abTest
            "publicCloud" -> HostType.publicCloud
            else -> {
                // The URL is stored on the single HostType.Custom value before it is returned, so
                // it stays there until the next custom-host request overwrites it.
                HostType.Custom.hostUrl = param.host ?: ""
                HostType.Custom
            }
        }
        // The method name is uppercased before the enum lookup, so "post" becomes "POST". A name
        // with no matching constant makes valueOf throw here, inside request, rather than in the
        // error lambda.
        NetWork.request(param.path, RequestType.valueOf(param.method.uppercase()), param.params, hostType
        )
            .observeOn(Schedulers.io())
            .subscribe(
                { result: Either<ResponseParam, ErrorResponse> -> handleResponse(result, callback) },
                { callback.error(Error.networkError()) }
            )
    }

    private fun handleResponse(result: Either<ResponseParam, ErrorResponse>, callback: Callback) {
        when (result) {
            is Right -> {
                val value = result.value
                try {
                    val body = value.errorBody
                    SproutLog.e("Game request ", "error body $body")
                    // A non-JSON error body makes parse throw, and the catch reports it through
                    // Error.fromException instead.
                    val errorObject = JsonParser().parse(body)
                    callback.error(buildError(errorObject))
                } catch (e: Exception) {
                    callback.error(Error.fromException(e))
                }
                return
            }
            is Left -> {
                val value = result.value
                val json = value.body
                // A response on the success side is still reported as an error when its JSON
                // carries an error code.
                if (hasErrorCode(json)) {
                    callback.error(buildError(json))
                    return
                }
                // Add headers field
                val jsonObject = JsonObject()
                jsonObject.add("json", value.body)
                val headersObject = JsonObject()
                val headers = value.header
                // With no headers, the "headers" key is left out and the result has only "json".
                if (headers.names().isNotEmpty()) {
                    for (i in 0 until headers.names().size) {
                        // If a header name repeats, each addProperty replaces the earlier value,
                        // so only the last one is kept.
                        headersObject.addProperty(headers.name(i), headers.value(i))
                    }
                    jsonObject.add("headers", jsonParser.parse(gson.toJson(headersObject)))
                }

                callback.success(jsonObject)
                return
            }
        }
    }
}
