/*
 * Logs authorize_status 0 under click_<key>_result_authorize for each value received, ignoring the
 * value itself.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Consumer

import kotlin.collections.mapOf

internal class TrackAuthorizeSuccess<T>(
    private val fragment: PhoneNumberFragment,
    private val key: String
) : Consumer<T> {
    override fun accept(t: T) {
        fragment.tracker.action(
            "click_${key}_result_authorize",
            mapOf("authorize_status" to "0")
        )
    }
}
