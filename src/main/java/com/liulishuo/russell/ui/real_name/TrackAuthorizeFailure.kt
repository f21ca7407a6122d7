/*
 * Records the authorize outcome when authorization fails, reporting status 2 for a cancelled login
 * and 1 for any other error.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.LoginCancelled
import com.liulishuo.russell.ProcessorException

import io.reactivex.functions.Consumer

import kotlin.collections.mapOf

internal class TrackAuthorizeFailure<T>(
    private val fragment: PhoneNumberFragment,
    private val key: String
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // unwrap up to two levels of ProcessorException to find a cancelled login
        var cause = e
        // For example, ProcessorException(ProcessorException(LoginCancelled)) unwraps to
        // LoginCancelled and reports 2, while a third wrapping layer would leave a
        // ProcessorException and report 1.
        cause = (cause as? ProcessorException)?.cause ?: cause
        cause = (cause as? ProcessorException)?.cause ?: cause
        fragment.tracker.action(
            "click_${key}_result_authorize",
            mapOf("authorize_status" to if (cause is LoginCancelled) "2" else "1")
        )
    }
}
