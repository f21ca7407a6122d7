/*
 * Delays transform until next answers, using ProcessorOps65Callback in the same pattern as
 * ProcessorOps62. The returned composite owns next's disposer, and the callback checks it first,
 * so after disposal the caller's callback p4 is never called.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class ProcessorOps65(
        internal val next: (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit,
        internal val transform: (AuthContext, Any?) -> Any?)
    : (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit {

    override fun invoke(p1: ProcessorSuccess<*>, p2: AuthContext,
                        p3: Context, p4: (Either<Throwable, ProcessorSuccess<*>>) -> Unit): () -> Unit {

        val composite = CompositeDisposable()
        // The callback and the returned value share one composite. This is how disposal by the
        // caller reaches the callback.
        val innerDisposable = next(p1, p2, p3, ProcessorOps65Callback(composite, p1, p2, p3, p4, this))
        composite.addOrDispose(innerDisposable)
        return composite
    }
}
