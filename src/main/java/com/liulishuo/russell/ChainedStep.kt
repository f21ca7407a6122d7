/*
 * Runs the upstream processor, then maps the result of its success through transform into a new
 * result type, keeping the rest of the success through withResult. Upstream failures are passed on
 * to callback, and nothing is delivered once the returned disposable is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.flatMapTry

internal class ChainedStep<Ctx, A, B, CtxB>(
  private val upstream: Processor<Ctx, A>,
  private val transform: (AuthContext, A) -> B
) : Processor<Ctx, B> {
  override fun invoke(
    success: ProcessorSuccess<Ctx>,
    ctx: AuthContext,
    androidContext: Context,
    callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
  ): Disposable {
    // Must exist before upstream is called, since wrappedCallback reads it.
    val disposable = CompositeDisposable()

    val upstream = this.upstream
    val wrappedCallback: (Either<Throwable, ProcessorSuccess<A>>) -> Unit = { result ->
      if (!disposable.isDisposed) callback(result.flatMapTry { it.withResult(transform(ctx, it.result)) })
    }

    disposable.addOrDispose(upstream(success, ctx, androidContext, wrappedCallback))
    return disposable
  }
}
