/*
 * Maps next's outcome for ProcessorOps66 once it arrives and forwards it to the caller's callback,
 * doing nothing after the shared composite is disposed. Here transform takes an Either, not a bare
 * value, and whatever it returns becomes the new result.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ProcessorOps66Lambda1(
        private val disposable: CompositeDisposable,
        private val success: ProcessorSuccess<*>,
        private val authContext: AuthContext,
        private val androidContext: Context,
        private val callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit,
        private val outer: ProcessorOps66)
    : (Either<Throwable, ProcessorSuccess<*>>) -> Unit {

    override fun invoke(inner: Either<Throwable, ProcessorSuccess<*>>) {
        if (!disposable.isDisposed) {
            val mapped: Either<Throwable, Either<Throwable, Any?>> = try {
                // Only the payload of a Right is unpacked. A Left from next stays as it is and is
                // still handed to transform below.
                val results: Either<Throwable, Any?> = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                // the transform receives the whole outcome, failures included
                Right(this.outer.transform(this.authContext, results))
            } catch (e: Throwable) {
                // A throw from transform becomes the Left sent to the callback, in place of
                // whatever next reported.
                Left(e)
            }
            val flattened: Either<Throwable, Any?> = when (mapped) {
                is Left -> mapped
                is Right -> mapped.value
            }
            // Any value transform returns counts as Right, even when next failed, so replaceResult
            // is then called on a Left inner. Example: inner Right with result 3 and transform
            // giving 4 sends inner.replaceResult(4).
            val result = when (flattened) {
                is Left -> flattened
                is Right -> inner.replaceResult(flattened.value)
            }
            callback(result)
        }
    }
}
