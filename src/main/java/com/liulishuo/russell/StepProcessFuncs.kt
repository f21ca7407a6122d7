/*
 * Factories for functions with the same shape as SingleStep.invoke, usable as ready-made step
 * bodies.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.getDisposed

object StepProcessFuncs {

    /**
     * Fails synchronously: the callback receives Left(e()) before the function returns, and e runs
     * again on each invocation.
     */
    fun <T, R> error(e: () -> Throwable)
            : AuthContext.(T, Context, (Either<Throwable, R>) -> Unit) -> (() -> Unit) =
        { _, _, callback ->
            callback(Left(e.invoke()))
            getDisposed()
        }

    /**
     * Returns block unchanged; it only fixes the lambda's receiver and parameter types for
     * inference.
     */
    fun <T, R> fromBlock(
        block: AuthContext.(input: T, android: Context, callback: (Either<Throwable, R>) -> Unit) -> (() -> Unit)
    ): AuthContext.(T, Context, (Either<Throwable, R>) -> Unit) -> (() -> Unit) = block
}
