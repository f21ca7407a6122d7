@file:JvmName("ApiKt")

package com.liulishuo.sprout.api

import com.google.gson.JsonParser
import com.liulishuo.lingonet.LingoNet
import com.liulishuo.lingonet.okhttp.SequenceOkHttpOverrider
import retrofit2.HttpException

/**
 * The returned overrider applies this one and then the given one, in that order.
 */
fun LingoNet.OkHttpOverrider.next(overrider: LingoNet.OkHttpOverrider): LingoNet.OkHttpOverrider = SequenceOkHttpOverrider(this, overrider)

// Falls back to an error without errorCode and message when the body is not the expected JSON
fun HttpException.toErrorData(): ApiErrorData {
    // The error body can be read only once, so it is kept here and parsed below.
    val errorJson = response()?.errorBody()?.string()
    // Zero stands for a missing response.
    val code = response()?.code() ?: 0
    return kotlin.runCatching {
        JsonParser.parseString(errorJson).asJsonObject.let {
            ApiErrorData(code, it["errorCode"].asInt, it["errorMessage"].asString)
        }
    }.getOrElse { ApiErrorData(code, 0, "") }
}
