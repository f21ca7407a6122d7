/*
 * Runs transform on the current result, then runs step with param.withResult of the new value and
 * returns the step's handle, using a callback typed only as Any. If transform throws, the
 * exception is wrapped with param.descriptors and reported at once, and step never runs.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOps60(
        private val step: (ProcessorSuccess<Any?>, AuthContext, Context, (Any) -> Unit) -> (() -> Unit),
        private val transform: (AuthContext, Any?) -> Any?
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Any) -> Unit) -> (() -> Unit) {
    override fun invoke(param: ProcessorSuccess<Any?>, param2: AuthContext, param3: Context, param4: (Any) -> Unit): () -> Unit {
        // reports the failure and hands back an already disposed handle
        val onError: (Any) -> (() -> Unit) = {
            param4(it)
            getDisposed()
        }
        return with(
                try {
                    // Transform sees the raw result, not an Either, so it never handles failures.
                    Right(transform(param2, param.result))
                } catch (exception: Throwable) {
                    Left(exception)
                }.let {
                    when (it) {
                        is Right<*> -> it
                        is Left<*> -> Left(ProcessorException.wrapCause(it.value as Throwable, param.descriptors))
                    }
                }
        ) {
            // Because the callback takes Any, the Left is passed on without casting its value to
            // Throwable.
            when (this) {
                is Left<*> -> onError(Left(value))
                is Right<*> -> step(param.withResult(value), param2, param3, param4)
            }
        }
    }
}
