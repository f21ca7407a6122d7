/*
 * Adapts a step whose callback takes Either<Throwable, ProcessorSuccess<SmsCode>> to the untyped
 * callback shape through Labeled2Lambda1Callback. It returns a CompositeDisposable that holds the
 * step's Function0.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class Labeled2Lambda1(
  private val function: Function4<ProcessorSuccess<*>, AuthContext, Context,
      Function1<Either<Throwable, ProcessorSuccess<RequestVerificationCode.Response.SmsCode>>,
          Unit>, Function0<Unit>>
) : Function4<ProcessorSuccess<*>, AuthContext, Context,
    Function1<Either<*, *>, Unit>,
    Function0<Unit>>  {
  override fun invoke(
      success: ProcessorSuccess<*>,
      context: AuthContext,
      androidContext: Context,
      callback: Function1<Either<*, *>, Unit>):
      Function0<Unit> {
    // Shared with the callback, which drops results once isDisposed is true, and returned to the
    // caller as its cancel handle.
    val disposable = CompositeDisposable()
    disposable.add(
        function.invoke(success, context, androidContext,
            Labeled2Lambda1Callback(disposable, success, context, androidContext,
                callback, this)))
    return disposable
  }
}
