/*
 * Wraps a JWT string and reads the user_id claim from its URL-safe Base64 payload, the segment
 * after the first dot.
 */
package com.liulishuo.russell.ui.real_name

import android.util.Base64
import org.json.JSONObject

inline class RussellJWT(
    val value: String
) {
    fun parseUserId(): String? {
        // Any failure, such as a token with no dot or a payload that is not JSON, yields null.
        return runCatching {
            val b64Payload = value.split('.')[1]
            val payloadDec = Base64.decode(b64Payload, Base64.URL_SAFE)
            val payloadStr = String(payloadDec, Charsets.UTF_8)
            val payloadBody = JSONObject(payloadStr)
            payloadBody.optString("user_id")
        }.getOrNull()
    }
}
