/*
 * Receives a processor's outcome, runs the success's result through outer's transform and hands
 * the mapped outcome to callback, doing nothing once the CompositeDisposable is disposed. A
 * processor Left passes through untouched, and a throwable from reading the result or from
 * transform becomes a Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ProcessorOps38Callback(
    private val disposable: CompositeDisposable,
    private val success: ProcessorSuccess<Any?>,
    private val context: AuthContext,
    private val androidContext: Context,
    private val callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit,
    private val outer: ProcessorOps38
) : (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit {

    // Maps the inner result with the outer transform and passes it on, unless already disposed.
    override fun invoke(inner: Either<Throwable, ProcessorSuccess<Any?>>) {
        if (!disposable.isDisposed) {
            val attempt: Either<Throwable, Either<Throwable, Any?>> = try {
                val result: Either<Throwable, Any?> = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                val transformed: Either<Throwable, Either<Throwable, Any?>> = try {
                    Right(
                        when (result) {
                            is Right -> Right(outer.transform(context, result.value))
                            is Left -> result
                        }
                    )
                } catch (e: Throwable) {
                    Left(e)
                }
                // A failure caught by the inner try is rethrown so that the outer catch yields
                // Left(e); for example, transform throwing e gives attempt = Left(e).
                when (transformed) {
                    is Left -> throw transformed.value
                    is Right -> Right(transformed.value)
                }
            } catch (e: Throwable) {
                Left(e)
            }
            // A processor failure t arrives as Right(Left(t)) and a thrown e arrives as Left(e);
            // both flatten to a single Left.
            val flattened: Either<Throwable, Any?> = when (attempt) {
                is Left -> attempt
                is Right -> attempt.value
            }
            // A Right here means inner was a Right, and its result is swapped for the new value
            // through replaceResult.
            callback(
                when (flattened) {
                    is Left -> flattened
                    is Right -> inner.replaceResult(flattened.value)
                }
            )
        }
    }
}
