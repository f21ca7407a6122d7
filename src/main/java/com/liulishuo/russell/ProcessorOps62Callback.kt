/*
 * Takes the outcome of next for ProcessorOps62 and hands it to the caller's callback with the
 * result passed through outer.transform. It does nothing if the shared composite is already
 * disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps62Callback(
        private val disposable: CompositeDisposable,
        private val success: ProcessorSuccess<*>, private val authContext: AuthContext,
        private val androidContext: Context, private val callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit,
        private val outer: ProcessorOps62)
    : (Either<Throwable, ProcessorSuccess<*>>) -> Unit {

    override fun invoke(inner: Either<Throwable, ProcessorSuccess<*>>) {
        if (!disposable.isDisposed) {
            // The outer Either catches a throw from transform. The inner Either carries next's own
            // failure or the new value. Flattening below turns both into one Left or Right.
            val mapped: Either<Throwable, Either<Throwable, Any?>> = try {
                val results: Either<Throwable, Any?> = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                val transformed: Either<Throwable, Any?> = when (results) {
                    is Right -> Right(outer.transform(authContext, results.value))
                    is Left -> results
                }
                Right(transformed)
            } catch (e: Throwable) {
                Left(e)
            }
            val flattened: Either<Throwable, Any?> = when (mapped) {
                is Left -> mapped
                is Right -> mapped.value
            }
            // Example: inner is Right with result 3 and transform returns 4, so the callback gets
            // inner.replaceResult(4). A Left from next, or a throw from transform, reaches the
            // callback without wrapCause.
            val result = when (flattened) {
                is Left -> flattened
                is Right -> inner.replaceResult(flattened.value)
            }
            callback(result)
        }
    }
}
