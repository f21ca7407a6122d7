/*
 * Applies the action to the previous step's result before delegating. A normal return replaces the
 * result through withResult and continues into next with the caller's callback. A throw ends the
 * chain here: the callback receives the wrapped failure before this method returns.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOps73(
        private val next: Processor<Any?, Any?>,
        private val action: (authContext: AuthContext, result: Any?) -> Any?
) : Processor<Any?, Any?> {
    override fun invoke(
            success: ProcessorSuccess<Any?>,
            authContext: AuthContext,
            androidContext: Context,
            callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
    ): Disposable {
        // The callback runs before getDisposed() is called, so on failure the caller is notified
        // before it even receives the Disposable.
        val cont: (Either<Throwable, ProcessorSuccess<Any?>>) -> Disposable = {
            callback(it)
            getDisposed()
        }
        val attempt: Either<Throwable, Any?> = try {
            Right(action(authContext, success.result))
        } catch (cause: Throwable) {
            // Catches every Throwable, Errors included, so no failure from action escapes this
            // method.
            Left(cause)
        }
        // Failures are wrapped together with the descriptors of the current step.
        val checked: Either<Throwable, Any?> = when (attempt) {
            is Right -> attempt
            is Left -> Left(ProcessorException.wrapCause(attempt.value, success.descriptors))
        }
        return when (checked) {
            is Left -> cont(Left(checked.value))
            is Right -> next(
                    success.withResult(checked.value),
                    authContext,
                    androidContext,
                    callback
            )
        }
    }
}
