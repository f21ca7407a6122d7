/*
 * Maps only the successful result of a processor through transform and forwards failures
 * unchanged. The inner processor starts at once, and its disposer is kept in a CompositeDisposable
 * that goes back to the caller. Outcomes that arrive after disposal never reach the callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ValueMappingProcessor<T, R, U>(
    private val processor: (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit,
    private val transform: (AuthContext, R) -> U
) : (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit {
    override fun invoke(
        success: ProcessorSuccess<T>,
        authContext: AuthContext,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess<U>>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        disposable.addOrDispose(
            processor(success, authContext, context) { inner ->
                if (!disposable.isDisposed) {
                    // transform runs only on Right. A Left from the inner processor is forwarded
                    // as it is. A throw from transform becomes Left(e) without ProcessorException
                    // wrapping.
                    val mapped: Either<Throwable, U> = try {
                        when (inner) {
                            is Right -> Right(transform(authContext, inner.value.result))
                            is Left -> inner
                        }
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    // The mapped value goes back through inner.replaceResult, so the outgoing
                    // ProcessorSuccess is built from the inner outcome and not from the original
                    // input.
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
