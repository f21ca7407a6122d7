/*
 * Rx mapper that unwraps a MaybeAuthenticationResult into its AuthenticationResult using
 * requireResult.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.functions.Function

internal object ToAuthenticationResult : Function<MaybeAuthenticationResult, AuthenticationResult> {
    override fun apply(it: MaybeAuthenticationResult): AuthenticationResult = it.requireResult()
}
