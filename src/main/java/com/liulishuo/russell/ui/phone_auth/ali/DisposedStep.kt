/*
 * Supplies the replacement for the real name status step: it takes the original step and reports,
 * through the callback, a version wrapped for load-time tracking.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.RealName
import com.liulishuo.russell.SingleStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

// Hands back the given step wrapped with load time tracking; nothing is left to dispose.
internal object DisposedStep : (
	AuthContext,
	SingleStep<Boolean?, RealName.Status>,
	Context,
	(Either<Throwable, AuthContext.(Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit>) -> Unit
) -> () -> Unit {
	override fun invoke(
        receiver: AuthContext,
        input: SingleStep<Boolean?, RealName.Status>,
        android: Context,
        callback: (Either<Throwable, AuthContext.(Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit>) -> Unit
    ): () -> Unit {
        // The callback runs synchronously, before the handle is returned, so the caller holds the
        // wrapped step as soon as this call ends.
        callback(Right(WrappedStep(input)))
        return getDisposed()
	}
}
