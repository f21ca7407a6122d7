/*
 * Delivers a ready result synchronously and returns the imported disposed handle, so a step that
 * failed early still yields a cancel handle.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.disposed

// Forwards the result to [callback].
internal class ProcessorOps41Lambda(private val callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) :
    (Either<Throwable, ProcessorSuccess<Any?>>) -> () -> Unit {
    override fun invoke(p1: Either<Throwable, ProcessorSuccess<Any?>>): () -> Unit {
        // The callback has finished before this returns.
        callback(p1)
        return disposed
    }
}
