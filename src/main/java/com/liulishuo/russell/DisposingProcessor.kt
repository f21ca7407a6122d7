/*
 * Runs a processor and passes its whole outcome, failure or success, through transform before the
 * caller's callback sees it. The inner processor starts at once with the same input. Its disposer
 * is gathered into a CompositeDisposable, which is returned as this processor's disposer. Outcomes
 * that arrive after disposal are dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class DisposingProcessor<T, R, U>(
    private val processor: (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit,
    private val transform: (AuthContext, Either<Throwable, R>) -> Either<Throwable, U>
) : (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit {
    override fun invoke(
        success: ProcessorSuccess<T>,
        authContext: AuthContext,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess<U>>) -> Unit
    ): () -> Unit {
        // The return value and the inner callback share this one object, so disposing what the
        // caller gets also silences the callback.
        val disposable = CompositeDisposable()
        disposable.addOrDispose(
            processor(success, authContext, context) { inner ->
                if (!disposable.isDisposed) {
                    val mapped: Either<Throwable, U> = try {
                        // Unwraps ProcessorSuccess so that transform sees only the bare result or
                        // the failure.
                        val results: Either<Throwable, R> = when (inner) {
                            is Right -> Right(inner.value.result)
                            is Left -> inner
                        }
                        // transform may turn a failure into a value. For example, Left(e) in can
                        // come out as Right(x), and the callback then gets a success.
                        transform(authContext, results)
                    } catch (e: Throwable) {
                        // An exception from transform is caught here and reported as a failure.
                        Left(e)
                    }
                    val nextResult: Either<Throwable, ProcessorSuccess<U>> = when (mapped) {
                        is Left -> mapped
                        is Right -> inner.replaceResult(mapped.value)
                    }
                    callback(nextResult)
                }
            }
        )
        return disposable
    }
}
