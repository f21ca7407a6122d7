/*
 * Exposes bind confirmation as a four-argument function: invoke hands the response, auth context,
 * Android context and callback to a pipeline of BindConfirmStep followed by AuthResponseNarrowing,
 * and returns that pipeline's cancel handle.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

object BindConfirm :
  Function4<ProcessorSuccess<String>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit, () -> Unit> {
  private val pipeline = ProcessorOps.identity(BindConfirmStep).flatMapProcessor(AuthResponseNarrowing)
  override fun invoke(
    responseData: ProcessorSuccess<String>,
    authorizedContext: AuthContext,
    ctx: Context,
    callback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit
  ): () -> Unit = pipeline.invoke(responseData, authorizedContext, ctx, callback)
}
