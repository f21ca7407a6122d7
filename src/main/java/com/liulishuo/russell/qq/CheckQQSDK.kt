/*
 * A step that checks QQ is installed before an authorization goes on. If it is, the step passes
 * the authorize request through unchanged; otherwise it fails with QQNotInstalledException.
 */
package com.liulishuo.russell.qq

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed
import com.tencent.tauth.Tencent

/**
 * Lets an authorization go on only when QQ is installed on the device.
 */
object CheckQQSDK : StepProcessor<Pair<Tencent, QQAuthorize>, QQAuthorize>() {
    object Descriptor : com.liulishuo.russell.Descriptor

    override val descriptor: Descriptor = Descriptor

    override fun AuthContext.invoke(
        input: Pair<Tencent, QQAuthorize>,
        android: Context,
        callback: (Either<Throwable, QQAuthorize>) -> Unit
    ): () -> Unit {
        val (tencent, authorize) = input
        // The check is synchronous, so the callback has already run when invoke returns.
        callback(if (tencent.isQQInstalled(android)) Right(authorize) else Left(QQNotInstalledException()))
        // Nothing is left running after the callback, so the returned handle has no work to stop.
        return getDisposed()
    }
}
