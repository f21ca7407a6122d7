/*
 * Runs the wrapped step, then post-processes its report: a success is unwrapped to its result, and
 * the Either, failures included, goes through transform before it reaches the caller. The step's
 * cancel handle lives in a CompositeDisposable that is also returned to the caller, and reports
 * arriving after disposal are dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps56(
        private val step: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> (() -> Unit),
        private val transform: (AuthContext, Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> (() -> Unit) {
    override fun invoke(param: ProcessorSuccess<Any?>, param2: AuthContext, param3: Context, param4: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit): () -> Unit {
        val disposable = CompositeDisposable()
        disposable.addOrDispose(step(param, param2, param3, { output ->
            if (!disposable.isDisposed) {
                val next = try {
                    // A Right holding a success with result 5 becomes Right(5), while a Left
                    // passes unchanged, so transform may also recover from failures.
                    val nextOutput = if (output is Right<*>) Right((output.value as ProcessorSuccess<*>).result) else output

                    Right(transform(param2, nextOutput))
                } catch (exception: Throwable) {
                    // An exception thrown by transform becomes a plain Left of that exception,
                    // without descriptors.
                    Left(exception)
                }.let {
                    when (it) {
                        is Right<*> -> (it.value as Either<Throwable, Any?>)
                        is Left<*> -> it
                    }
                }.let {
                    // a successful transform is merged back into the original success
                    when (it) {
                        is Right<*> -> replaceResult(output, it.value)
                        is Left<*> -> it
                    }
                }

                param4(next)
            }
        }))

        return disposable as () -> Unit
    }
}
