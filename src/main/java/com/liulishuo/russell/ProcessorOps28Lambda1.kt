/*
 * Holds one call's captured values as a one-argument function object. It runs the source's outcome
 * through the transform of its outer ProcessorOps24 before handing the result to callback. invoke
 * uses disposable, context, callback and outer.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import kotlin.jvm.internal.Lambda

/**
 * Lambda<Unit>(1) declares arity one, matching invoke's single Either parameter.
 */
class ProcessorOps28Lambda1(private val disposable: CompositeDisposable, private val success: ProcessorSuccess<Any?>, private val context: AuthContext, private val android: Context, private val callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit, private val outer: ProcessorOps24) : Lambda<Unit>(1), Function1<Either<Throwable, ProcessorSuccess<Any?>>, Unit> {
    override fun invoke(inner: Either<Throwable, ProcessorSuccess<Any?>>) {
        // Once disposable reports isDisposed the result is dropped and callback never runs.
        if (!disposable.isDisposed) {
            // outer.transform receives a failure as well as a success, and anything it throws
            // becomes Left(e).
            val either: Either<Throwable, Either<Throwable, Any?>> = try {
                Right(
                        outer.transform(
                                context, when (inner) {
                                    is Right -> Right(inner.value.result)
                                    is Left -> inner
                                }
                        )
                )
            } catch (e: Throwable) {
                Left(e)
            }
            // unwrap the nested result; a thrown error or an inner failure both end up as Left
            val flattened: Either<Throwable, Any?> = when (either) {
                is Left -> either
                is Right -> either.value
            }
            // replaceResult builds the delivered value from inner, which can still be a Left when
            // transform turned a failure into a Right.
            callback(
                    when (flattened) {
                        is Left -> flattened
                        is Right -> replaceResult(inner, flattened.value)
                    }
            )
        }
    }

}
