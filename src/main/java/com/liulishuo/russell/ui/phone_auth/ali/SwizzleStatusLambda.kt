/*
 * Result mapper for the swizzled RealName step. Errors pass through unchanged. A successful status
 * is replaced by whatever writeExtension returns after StatusMutationLambda sets forceNonSkippable
 * from the fork's transform.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class SwizzleStatusLambda(val owner: ForkSwizzleProcessor): Function1<Either<Throwable, RealName.Status>, Either<Throwable, RealName.Status>> {
    override fun invoke(it: Either<Throwable, RealName.Status>): Either<Throwable, RealName.Status> {
        return when (it) {
            is Left -> it
            is Right -> {
                Right(it.value.writeExtension(StatusMutationLambda(it.value, this)))
            }
        }
    }
}
