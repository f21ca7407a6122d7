/*
 * Turns a one-tap provider into the request's parameter map, leaving out any Geetest parameter
 * whose value is null.
 */
package com.liulishuo.russell

import kotlin.Pair

fun <K, V> List<Pair<K, V?>>.nonNullValues(): List<Pair<K, V>> {
    return mapNotNull { (key, value) ->
        if (value != null) key to value else null
    }
}

/**
 * With authCode null, geetestParams holds only accessToken and processId.
 */
fun OneTapProvider.oneTapParams(): Map<String, Any> = when (this) {
    is OneTapProvider.Geetest -> mapOf(
        "provider" to "GEETEST",
        "geetestParams" to listOf(
            "accessToken" to token,
            "processId" to processId,
            "authcode" to authCode
        ).nonNullValues().toMap()
    )
}
