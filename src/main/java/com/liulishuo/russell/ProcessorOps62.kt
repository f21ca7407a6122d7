/*
 * Calls next first and maps its outcome afterwards: ProcessorOps62Callback applies transform when
 * next reports back. The composite returned to the caller holds next's disposer, and the callback
 * checks the same composite, so once it is disposed a late outcome never reaches p4.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class ProcessorOps62(
        internal val next: (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit,
        internal val transform: (AuthContext, Any?) -> Any?)
    : (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit {

    override fun invoke(
            p1: ProcessorSuccess<*>,
            p2: AuthContext,
            p3: Context,
            p4: (Either<Throwable, ProcessorSuccess<*>>) -> Unit): () -> Unit {

        val composite = CompositeDisposable()
        val innerDisposable = next(p1, p2, p3, ProcessorOps62Callback(composite, p1, p2, p3, p4, this))
        // The composite goes to the callback before next runs, so the callback can check disposal
        // even if next answers at once.
        composite.addOrDispose(innerDisposable)
        return composite
    }
}
