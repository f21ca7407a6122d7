/*
 * Collapses a possibly failed verify-mobile result into a certain success, keeping the carried
 * value when present.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

object VerifyMobileEitherCombiner : (Either<Throwable, MaybeAuthenticationResult.VerifyMobile>, MaybeAuthenticationResult.VerifyMobile) -> Right<MaybeAuthenticationResult.VerifyMobile> {
    override fun invoke(l: Either<Throwable, MaybeAuthenticationResult.VerifyMobile>, r: MaybeAuthenticationResult.VerifyMobile): Right<MaybeAuthenticationResult.VerifyMobile> {
        // a failure falls back to the given value
        val result = when (l) {
            is Left -> r
            is Right -> l.value
        }
        // The declared return type is Right, not Either, so callers know statically that no
        // failure escapes. For example, (Left(error), r) gives Right(r), and (Right(v), r) gives
        // Right(v).
        return Right(result)
    }
}
