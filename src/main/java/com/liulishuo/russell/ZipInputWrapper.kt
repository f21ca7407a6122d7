/*
 * Runs a zip-input step with a ZipInputCallback, which pairs the earlier result with the step's
 * result, and returns the shared disposable as the step's cancel function.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/**
 * @suppress
 */
class ZipInputWrapper<INPUT : ProcessorSuccess<*>, OUTPUT>(
  private val zipInput: (INPUT, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit
) : (INPUT, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit {
 override  fun invoke(
    input: INPUT,
    context: AuthContext,
    androidContext: Context,
    callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit
  ): () -> Unit {
    val disposable= CompositeDisposable()
    // The callback gets this same disposable, so once it is cancelled the callback stops
    // forwarding results.
    disposable.addOrDispose(zipInput(input,context,androidContext,ZipInputCallback(disposable,input,context,androidContext,callback,this)))

    return disposable
  }


}
