/*
 * Passes an AuthenticationResult through unchanged as the Right side of an Either, the side
 * opposite BindMobileResult.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.internal.Either
import io.reactivex.functions.Function
import com.liulishuo.russell.internal.Right

private object AuthResultMapperFirst : Function<AuthenticationResult, Either<BindMobileResult, AuthenticationResult>> {

    override fun apply(t: AuthenticationResult): Either<BindMobileResult, AuthenticationResult> {
        return mapAuthResult(t)
    }

    private fun mapAuthResult(it: AuthenticationResult): Either<BindMobileResult, AuthenticationResult> {
        // No check is made: every input becomes Right, so this mapper never yields a
        // BindMobileResult.
        return it
            .let(::Right)
    }
}
