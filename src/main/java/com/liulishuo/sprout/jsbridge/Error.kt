/*
 * Builds error values that carry a numeric code, a message and a JSON detail object. The
 * constructor is private, so the factory methods are the only way to create them. Both network
 * helpers use code 1301 with the same message.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonObject
import com.liulishuo.sprout.SPKeepable

internal class Error private constructor(
        private val errorCode: Int,
        private val errorMessage: String,
        private val errorDetail: JsonObject
) : SPKeepable {
    companion object {
        fun create(code: Int, message: String, detail: JsonObject): Error {
            return Error(code, message, detail)
        }

        fun networkError(): Error {
            return create(1301, "网络请求错误", JsonObject())
        }

        fun fromException(e: Exception): Error {
            // The exception message is stored under nativeError, and a null message becomes a JSON
            // null.
            return create(1301, "网络请求错误",
                    JsonObject().apply { addProperty("nativeError", e.message) })
        }
    }
}
