/*
 * Acts as the callback that ProcessorOps35 gives to its wrapped processor. Each report has its
 * result mapped through ProcessorOps35's transform and is then forwarded downstream. It shares the
 * CompositeDisposable returned by ProcessorOps35.invoke, so any report that comes in after
 * disposal is dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal
class ProcessorOps35Callback(
        private val disposable: CompositeDisposable,
        private val success: ProcessorSuccess<Any?>,
        private val authContext: AuthContext,
        private val androidContext: Context,
        private val callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit,
        private val outer: ProcessorOps35
): (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
{
    override fun invoke(inner: Either<Throwable, ProcessorSuccess<Any?>>) {
        // After disposal the report is discarded and the downstream callback is not called at all.
        if (disposable.isDisposed.not()) {
            // any throwable while reading or transforming the result becomes a Left.
            val transformed: Either<Throwable, Any?> = try {
                val result: Either<Throwable, Any?> = when (inner) {
                    is Right -> Right(inner.value.result)
                    is Left -> inner
                }
                // Only a Right goes through transform; for example a success with result x gives
                // Right(transform(authContext, x)), and a Left is passed on as is.
                when (result) {
                    is Right -> outer.transform(authContext, result.value).run(::Right)
                    is Left -> result
                }
            } catch (error: Throwable) {
                Left(error)
            }
            // A Right transformed implies a Right inner, so the mapped value is attached to inner
            // with withSuccess.
            callback (
                    when (transformed) {
                        is Right -> inner.withSuccess(transformed.value)
                        is Left -> transformed
                    }
            )
        }
    }
}
