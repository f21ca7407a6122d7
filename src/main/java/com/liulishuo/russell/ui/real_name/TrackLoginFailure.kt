/*
 * Logs login_status 1 under click_<key>_result_login for any error, without inspecting it for
 * cancellation as the authorize tracker does.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Consumer

import kotlin.collections.mapOf

internal class TrackLoginFailure<T>(
    private val fragment: PhoneNumberFragment,
    private val key: String
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        fragment.tracker.action(
            "click_${key}_result_login",
            mapOf("login_status" to "1")
        )
    }
}
