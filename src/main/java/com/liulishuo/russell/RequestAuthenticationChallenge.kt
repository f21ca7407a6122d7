/*
 * Exception whose fields give a challenge type, a session and an optional parameter map.
 */
package com.liulishuo.russell

data class RequestAuthenticationChallenge constructor(
    val challengeType: String,
    val session: String,
    val challengeParams: Map<String, Any>?
): Exception()
