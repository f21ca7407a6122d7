/*
 * Wraps a step that has an untyped callback so that Labeled1Lambda2Callback converts its result.
 * It returns a CompositeDisposable holding the step's returned Function0, and the callback checks
 * that disposable to drop late results.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class Labeled1Lambda2(
  private val function: Function4<ProcessorSuccess<*>, AuthContext, Context,
      Function1<Either<*, *>, Unit>, Function0<Unit>>
) : Function4<ProcessorSuccess<*>, AuthContext, Context,
    Function1<Either<*, *>, Unit>, Function0<Unit>> {

  override fun invoke(success: ProcessorSuccess<*>, context: AuthContext,
      androidContext: Context,
      callback: Function1<Either<*, *>, Unit>): Function0<Unit> {
    val disposable = CompositeDisposable()
    // The step's Function0 is added only after function.invoke returns, so a synchronous result is
    // handled before that Function0 is registered.
    disposable.add(
        function.invoke(success, context, androidContext,
            Labeled1Lambda2Callback(disposable,
                success, context, androidContext, callback, this)))
    return disposable
  }
}
