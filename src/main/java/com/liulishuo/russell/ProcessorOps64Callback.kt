/*
 * Takes the outcome of next for ProcessorOps64 and passes it on with the successful result run
 * through outer.transform. It stays silent once the shared composite reports isDisposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps64Callback(
        private val disposable: CompositeDisposable,
        private val success: ProcessorSuccess<*>, private val authContext: AuthContext,
        private val androidContext: Context, private val callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit,
        private val outer: ProcessorOps64)
    : (Either<Throwable, ProcessorSuccess<*>>) -> Unit {

    override fun invoke(inner: Either<Throwable, ProcessorSuccess<*>>) {
        if (!disposable.isDisposed) {
            // A throw from transform is caught here and becomes Left. The nested Either keeps it
            // apart from a Left that next reported itself.
            val mapped: Either<Throwable, Either<Throwable, Any?>> = try {
                val results: Either<Throwable, Any?> = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                val transformed: Either<Throwable, Any?> = when (results) {
                    is Right -> Right(outer.transform(this.authContext, results.value))
                    is Left -> results
                }
                Right(transformed)
            } catch (e: Throwable) {
                Left(e)
            }
            // Both kinds of failure collapse into one Left, and a Right keeps the transformed
            // value.
            val flattened: Either<Throwable, Any?> = when (mapped) {
                is Left -> mapped
                is Right -> mapped.value
            }
            // Example: inner Right with result 10 and transform returning 20 sends
            // inner.replaceResult(20) to the callback. Failures are not wrapped with descriptors
            // here.
            val result = when (flattened) {
                is Left -> flattened
                is Right -> inner.replaceResult(flattened.value)
            }
            callback(result)
        }
    }
}
