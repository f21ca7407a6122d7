/*
 * Consumer that accepts an AuthenticationResult and discards it, for a subscriber that needs only
 * the call to run.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthenticationResult
import io.reactivex.functions.Consumer

internal object PhoneAuthVerifyTokenConsumer : Consumer<AuthenticationResult> {
    override fun accept(t: AuthenticationResult) {
        ignoreResult(t)
    }

    fun ignoreResult(it: AuthenticationResult) {
    }
}
