/*
 * Auth step with Unit input and output that also serves as its own descriptor.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.getDisposed

object LoginEmail : StepProcessor<Unit, Unit>(), Descriptor {

    override fun AuthContext.invoke(
        input: Unit,
        android: Context,
        callback: (Either<Throwable, Unit>) -> Unit
    ): () -> Unit {
        try {
            throw NotImplementedError()
        } catch (e: Throwable) {
            // The error reaches the caller only through the callback as a Left. The returned
            // canceller is already disposed because no work stays pending.
            callback(Left(e))
            return getDisposed()
        }
    }

    override val descriptor: Descriptor
        get() = this

}
