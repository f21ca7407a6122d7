/*
 * Helpers for JSON replies that carry an errorCode: one detects the field on a JSON object, the
 * other wraps it and errorMessage in an Error with code 1301.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal fun hasErrorCode(json: JsonElement?): Boolean {
    return json != null && json.isJsonObject && json.asJsonObject.has("errorCode")
}

internal fun buildError(json: JsonElement): Error {
    val errorJson = JsonObject().apply {
        val errorCode = json.asJsonObject["errorCode"].asInt
        addProperty("errorCode", errorCode)

        // Expects both errorCode and errorMessage on the object; the message is re-keyed as error.
        val errorMessage = json.asJsonObject["errorMessage"].asString
        addProperty("error", errorMessage)
    }
    return Error.create(1301, "网络请求错误", errorJson)
}
