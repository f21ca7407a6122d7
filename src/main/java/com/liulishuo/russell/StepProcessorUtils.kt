/*
 * Builds step-shaped functions that transform a wrapped step's result or its input; the companion
 * implements the interface, so these extensions can be used directly.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

interface StepProcessorUtils {
    fun <T, R, A> SingleStep<T, R>.mapr(g: (result: Either<Throwable, R>) -> Either<Throwable, A>): AuthContext.(T, Context, (Either<Throwable, A>) -> Unit) -> () -> Unit =
            { t: T, platform: Context, f: (Either<Throwable, A>) -> Unit ->
                this@mapr(this, t, platform) {
                    // Runs the original step with the same receiver, input and context, then sends
                    // its Either, failures included, through g before the callback.
                    f(g(it))
                }
            }

    /**
     * g runs before the step starts, so an exception from it reaches the caller, not the callback.
     */
    fun <T, R, A> SingleStep<T, R>.mapl(g: (a: A) -> T): AuthContext.(A, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit =
            { v: A, platform: Context, f: (Either<Throwable, R>) -> Unit ->
                val t = g(v)
                this@mapl(this, t, platform, f)
            }

    /**
     * [mapr] and [mapl] as plain functions of the step.
     */
    fun <T, R, A> mapResult(step: SingleStep<T, R>, g: (result: Either<Throwable, R>) -> Either<Throwable, A>) = step.mapr(g)

    fun <T, R, A> mapInput(step: SingleStep<T, R>, g: (a: A) -> T) = step.mapl(g)

    companion object : StepProcessorUtils
}
