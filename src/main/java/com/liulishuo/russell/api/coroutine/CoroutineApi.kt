/*
 * Turns a callback-style processor into one suspending call. The processor is started through
 * process with a local report function as its callback, and the coroutine stays suspended until
 * report resumes it. The Disposable that process returns goes to the caller's callback as soon as
 * process returns, so the caller can hold it while the coroutine waits.
 */
package com.liulishuo.russell.api.coroutine

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.Disposable
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

interface CoroutineApi : AuthContext {
    /**
     * Runs the processor and suspends until it reports; a failure is thrown.
     */
    suspend fun <D : Descriptor, A, B> invoke(
        processor: (
            ProcessorSuccess<A>,
            AuthContext,
            Context,
            (Either<Throwable, ProcessorSuccess<B>>) -> Unit
        ) -> Disposable,
        input: A,
        context: Context,
        callback: (Disposable) -> Unit = {}
    ): B =
        suspendCoroutine { continuation ->
            fun report(result: Either<Throwable, B>) {
                // A Left resumes by throwing its throwable where invoke was called. A Right makes
                // invoke return its value as B.
                when (result) {
                    is Left -> {
                        continuation.resumeWithException(result.value)
                    }
                    is Right -> {
                        continuation.resume(result.value)
                    }
                }
            }

            callback.invoke(processor.process(input, context, ::report))
        }
}
