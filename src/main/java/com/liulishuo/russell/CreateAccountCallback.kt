package com.liulishuo.russell

/**
 * Handles the user's choice on the create-account challenge
 * and provides the session used for the remaining challenge call.
 */
interface CreateAccountCallback {
    /**
     * Exactly one of cancel, confirm or error is expected per challenge, ending the flow.
     */
    fun cancel()
    fun confirm()
    fun error(t: Throwable)
    val session: String
    val nick: String?
    val avatar: String?
    val challengeParams: Map<String, Any>?
}
