/*
 * Turns a RealName.Status into a Left BindMobileResult that pairs the status with the token of the
 * session given at construction. The AuthenticationResult side is never produced.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either
import io.reactivex.functions.Function
import com.liulishuo.russell.internal.Left

private class SessionTokenMapper(
    private val session: BindMobileSession
) : Function<RealName.Status, Either<BindMobileResult, AuthenticationResult>> {

    override fun apply(t: RealName.Status): Either<BindMobileResult, AuthenticationResult> {
        return mapStatus(t)
    }

    private fun mapStatus(it: RealName.Status): Either<BindMobileResult, AuthenticationResult> {
        // The status is not inspected: every value, whatever it holds, is paired with the same
        // session token.
        return it
            .let { Left(BindMobileResult(it, session.token)) }
    }
}
