/*
 * Wraps another processor and post-processes its outcome: after wrapped reports, the action maps
 * the result, and the caller's callback receives either the mapped success or a failure. Failures
 * from wrapped are forwarded unchanged. A throwing action yields Left with the bare throwable. All
 * of this happens inside wrapped's callback, guarded by the composite's disposal state, so a
 * disposed composite never calls callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps76(
        private val wrapped: Processor<Any?, Any?>,
        private val action: (authContext: AuthContext, result: Any?) -> Any?
) : Processor<Any?, Any?> {
    override fun invoke(
            success: ProcessorSuccess<Any?>,
            authContext: AuthContext,
            androidContext: Context,
            callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
    ): Disposable = CompositeDisposable().apply {
        add(
                wrapped(success, authContext, androidContext) { inner ->
                    if (!isDisposed) {
                        // Runs the action on the wrapped result; any throwable becomes a Left.
                        val computed: Either<Throwable, Either<Throwable, Any?>> = try {
                            // Pulls the bare result out of the wrapped step's success; a Left from
                            // wrapped is kept as is, so the action never runs for it.
                            val current: Either<Throwable, Any?> = when (inner) {
                                is Right -> Right(inner.value.result)
                                is Left -> inner
                            }
                            Right(
                                    when (current) {
                                        is Right -> Right(action(authContext, current.value))
                                        is Left -> current
                                    }
                            )
                        } catch (e: Throwable) {
                            Left(e)
                        }
                        val flattened: Either<Throwable, Any?> = when (computed) {
                            is Left -> computed
                            is Right -> computed.value
                        }
                        // A Right here only arises from a Right inner, so the action's value is
                        // put back into inner through replaceResult to form what callback
                        // receives.
                        callback(
                                when (flattened) {
                                    is Left -> flattened
                                    is Right -> inner.replaceResult(flattened.value)
                                }
                        )
                    }
                }
        )
    }
}
