package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable

internal class ChainedStep<Ctx, A, B, CtxB>(
  private val upstream: Step<Ctx, A, CtxB>,
  private val transform: (CtxB, B) -> A
) : Step<Ctx, B, CtxB> {
  override fun invoke(
    success: ProcessorSuccess,
    ctx: WrappedContext<Ctx>,
    androidContext: Context,
    callback: (Either<ProcessorException, Step.Result<B, Ctx>>) -> Unit
  ): Disposable {
    // The composite is returned before upstream finishes, so disposing it cancels the upstream
    // call and anything the wrapped callback adds later.
    val disposable = CompositeDisposable()

    val upstream = this.upstream
    val wrappedCallback = stepCallback(disposable, success, ctx, androidContext, callback, this)

    // addOrDispose disposes the upstream handle at once if the composite was already disposed.
    disposable.addOrDispose(upstream(success, ctx, androidContext, wrappedCallback))
    return disposable
  }
}
