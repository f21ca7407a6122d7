/*
 * Adapts a step whose callback takes Either<Throwable, ProcessorSuccess<SmsCode>> to the untyped
 * Either<*, *> callback shape. It sends each result through Labeled1Lambda1Callback and returns
 * one CompositeDisposable that holds the step's own Function0.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class Labeled1Lambda1(
  private val function: Function4<ProcessorSuccess<*>, AuthContext, Context,
      Function1<Either<Throwable, ProcessorSuccess<RequestVerificationCode.Response.SmsCode>>,
          Unit>, Function0<Unit>>
) : Function4<ProcessorSuccess<*>, AuthContext, Context,
    Function1<Either<*, *>, Unit>,
    Function0<Unit>> {

  override fun invoke(
    success: ProcessorSuccess<*>,
    context: AuthContext,
    androidContext: Context,
    callback: Function1<Either<*, *>, Unit>
  ): Function0<Unit> {
    // Built first because the callback receives it and checks isDisposed before it forwards any
    // result.
    val disposable = CompositeDisposable()
    disposable.add(
        function.invoke(success, context, androidContext,
            Labeled1Lambda1Callback(disposable, success, context, androidContext,
                callback, this)))
    return disposable
  }
}
