/*
 * Provides a step processor that turns an app id string into a QQ client. The work runs
 * synchronously inside invoke: the app id and context are packed into a TencentInit and handed to
 * tencentOrError. The result reaches the callback before invoke returns, and a disposal handle is
 * then returned.
 */
package com.liulishuo.russell.qq

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.tryCatch
import com.liulishuo.russell.internal.getDisposed
import com.tencent.tauth.Tencent

object TencentInstance : StepProcessor<String, Tencent>() {
  object Descriptor : com.liulishuo.russell.Descriptor

  override val descriptor: Descriptor = Descriptor

  override fun AuthContext.invoke(input: String,
                                  android: Context,
                                  callback: (Either<Throwable, Tencent>) -> Unit
  ): () -> Unit {
    // The callback fires exactly once, before invoke returns, with either the client or the
    // creation failure.
    callback(tencentOrError(TencentInit(input,
                                        android)))
    // Nothing remains pending after the callback, so the handle returned here has nothing left to
    // cancel.
    return getDisposed()
  }
}

/**
 * The QQ client for the app id, or the failure that creating it raised.
 */
fun tencentOrError(init: TencentInit): Either<Throwable, Tencent> =
    tryCatch { Tencent.createInstance(init.appId, init.context.applicationContext) }
