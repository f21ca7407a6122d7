/*
 * Runs a source processor and post-processes its outcome with combiner, replacing the success
 * payload with the String it returns. The work and its cancellation share one CompositeDisposable.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.internal.tryCatch
import com.liulishuo.russell.internal.Either

internal class ProcessorOps17(
  private val source: Processor<Any?, Any?>,
  private val combiner: (AuthContext, Either<Throwable, Any?>) -> Either<Throwable, String>
) : Processor<Any?, Any?> {
  override fun invoke(success: ProcessorSuccess<Any?>, context: AuthContext, androidContext: Context, callback: ProcessorCallback): () -> Unit {
    val disposable = CompositeDisposable()
      // The source's cancel function is passed to disposable via addOrDispose, and disposable
      // itself is returned as this processor's cancel function.
      disposable addOrDispose source(success, context, androidContext) {
        result -> if (!disposable.isDisposed) {
          val transformResult = tryCatch {
            val stdResult = result.map { it.result }
            combiner(context, stdResult)
          }

          val doubleMappedResult = transformResult.flatMap { it }

          val success = doubleMappedResult.flatMap { replaceResult(result, it) }

          callback(success)
        }
      }
      return disposable
  }
}
