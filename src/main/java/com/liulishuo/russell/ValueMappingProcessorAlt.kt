/*
 * Runs a processor and converts only its successful result with transform, leaving failures as
 * they arrived. A CompositeDisposable holds the inner disposer and is the returned disposer. The
 * callback is skipped once that disposable is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ValueMappingProcessorAlt<T, R, U>(
    private val processor: (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit,
    private val transform: (AuthContext, R) -> U
) : (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit {
    override fun invoke(
        success: ProcessorSuccess<T>,
        authContext: AuthContext,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess<U>>) -> Unit
    ): () -> Unit {
        // Captured by the inner callback below, so that calling the returned disposer stops any
        // later delivery.
        val disposable = CompositeDisposable()
        disposable.addOrDispose(
            processor(success, authContext, context) { inner ->
                if (!disposable.isDisposed) {
                    // A Left skips transform entirely. An exception thrown by transform is caught
                    // and turned into Left(e), with no descriptor wrapping.
                    val mapped: Either<Throwable, U> = try {
                        when (inner) {
                            is Right -> Right(transform(authContext, inner.value.result))
                            is Left -> inner
                        }
                    } catch (e: Throwable) {
                        Left(e)
                    }
                    // On success the new value is placed into inner via replaceResult, so the
                    // outgoing envelope comes from the inner processor's outcome.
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
