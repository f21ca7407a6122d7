/*
 * Auth step that turns a force-login flag into the navigation Intent built by Login.behavior, and
 * that serves as its own descriptor.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

object LoginIntent : StepProcessor<Boolean, Intent>(), Descriptor {

    override fun AuthContext.invoke(
        forceLogin: Boolean,
        android: Context,
        callback: (Either<Throwable, Intent>) -> Unit
    ): () -> Unit {
        val intent = Login.behavior.createNavigationIntent(android, forceLogin)
        // The result is delivered synchronously before the method returns, so the canceller it
        // hands back is already disposed and has nothing left to stop.
        callback(Right(intent))
        return getDisposed()
    }

    override val descriptor: Descriptor
        get() = this
}
