/*
 * A singleton step processor that serves as its own descriptor and takes an Activity, reporting a
 * HuaweiResult or an error through the callback.
 */
package com.liulishuo.russell.ui

import android.app.Activity
import android.content.Context

import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.disposed

object HuaweiAuthorization : StepProcessor<Activity, HuaweiResult>(), Descriptor {
    override val descriptor: Descriptor
        get() = this

    override fun AuthContext.invoke(
        input: Activity,
        android: Context,
        callback: (Either<Throwable, HuaweiResult>) -> Unit
    ): () -> Unit =
        try {
            TODO()
        } catch (e: Throwable) {
            // Anything thrown is delivered as Left right away, and disposed is returned so the
            // caller still gets a cancel function.
            callback(Left(e))
            disposed
        }
}
