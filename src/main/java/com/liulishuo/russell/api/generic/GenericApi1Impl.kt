/*
 * Runs the processor at most once per instance and passes its unwrapped result to either a given
 * callback or onResult. The instance is itself the AtomicBoolean flag, so whichever step1 overload
 * is called first starts the processor. The handle from startFresh is stored in disposable, which
 * cancel invokes.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import java.util.concurrent.atomic.AtomicBoolean

abstract class GenericApi1Impl<A, R>(
    val context: AuthContext,
    val processor: (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
) : AtomicBoolean(false),
    AuthContext by context,
    GenericApi1<A>,
    Receiver<R> {
    val disposable = CompositeDisposable()

    fun step1(input: A, android: Context, callback: (Either<Throwable, R>) -> Unit) {
        // Both overloads share this flag, so a second call, even to the other overload, fails the
        // check and is ignored.
        if (compareAndSet(false, true)) {
            val handle = processor.startFresh(input, android) {
                // unwrap the processor result before handing it on
                callback(
                    if (it is Right<*>) Right((it.value as ProcessorSuccess<R>).result)
                    else it as Either<Throwable, R>
                )
            }
            disposable.addOrDispose(handle)
        }
    }

    override fun step1(input: A, android: Context) {
        if (compareAndSet(false, true)) {
            val handle = processor.startFresh(input, android) {
                // Same unwrapping as the callback overload: a Right holding a ProcessorSuccess
                // becomes a Right of its result, and anything else is passed on by a cast.
                onResult(
                    if (it is Right<*>) Right((it.value as ProcessorSuccess<R>).result)
                    else it as Either<Throwable, R>
                )
            }
            disposable.addOrDispose(handle)
        }
    }

    override fun cancel() {
        disposable()
    }
}
