/*
 * Wraps a processor so its outcome is reshaped before it reaches the caller's callback. A success
 * keeps its result, a failure is sent through processError, and callbacks that arrive after
 * disposal are dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class LoggingStep<T, R>(
    private val source: (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit,
    private val processError: (Throwable) -> Throwable
): (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
    override fun invoke(
        value: ProcessorSuccess<T>, authContext: AuthContext,
        activity: Context, cb: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): () -> Unit {
        // source runs before its own disposable is added, so a callback made synchronously inside
        // source still passes the isDisposed check.
        val disposable = CompositeDisposable()
        disposable.add(source(value, authContext, activity) { inner ->
            if (!disposable.isDisposed) {
                // a failure goes through processError; whatever it throws or returns is reported as Left
                val checked = try {
                    val results = when (inner) {
                        is Right -> Right(inner.value.result)
                        is Left -> inner
                    }
                    // Right is wrapped twice here so that after the catch the success sits inside
                    // checked.value, and the flattening below restores a single Right.
                    when (results) {
                        is Right -> Right(results)
                        is Left -> throw processError(results.value)
                    }
                } catch (e: Throwable) {
                    // Any throwable is caught here, including one thrown by processError itself;
                    // cb is outside the try, so exceptions from cb propagate to the caller.
                    Left(e)
                }
                val flattened = when (checked) {
                    is Left -> checked
                    is Right -> checked.value
                }
                // On success the inner result is rewrapped through withSuccess so the rest of
                // ProcessorSuccess is kept.
                cb(when (flattened) {
                    is Left -> flattened
                    is Right -> inner.withSuccess(flattened.value)
                })
            }
        })
        return disposable
    }
}
