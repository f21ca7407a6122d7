/*
 * Wraps a step that has an untyped Either callback so that Labeled2Lambda2Callback rebuilds each
 * result. It returns a CompositeDisposable that holds the step's Function0 and is used to ignore
 * late results.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class Labeled2Lambda2(
  private val function: Function4<ProcessorSuccess<*>, AuthContext, Context,
      Function1<Either<*, *>, Unit>,
      Function0<Unit>>
) : Function4<ProcessorSuccess<*>, AuthContext, Context, Function1<Either<*, *>, Unit>,
    Function0<Unit>> {
  override fun invoke(
      success: ProcessorSuccess<*>,
      context: AuthContext,
      androidContext: Context,
      callback: Function1<Either<*, *>, Unit>): Function0<Unit> {
    // Passed into the callback before the step starts, so a result that arrives after disposal is
    // ignored.
    val disposable = CompositeDisposable()
    disposable.add(
        function.invoke(success, context, androidContext,
            Labeled2Lambda2Callback(disposable, success, context, androidContext,
                callback, this)))

    return disposable
  }
}
