/*
 * Consumer for login errors. It logs a login_error event with platform "0", then passes the
 * throwable to the behavior's onError.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.ui.real_name.Login.Behavior
import io.reactivex.functions.Consumer

internal class LoginErrorHandler(private val behavior: Behavior,
                                 private val fragment: PhoneNumberFragment) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        fragment.tracker.action("login_error", mapOf("login_platform" to "0"))
        // with(behavior) puts the behavior's member extension onError in scope so it can be called
        // on the fragment.
        with(behavior) { fragment.onError(throwable) }
    }

}
