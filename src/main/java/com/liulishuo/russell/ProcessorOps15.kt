/*
 * Decorates a source processor: its outcome, success or failure, goes to combiner with the auth
 * context. A resulting String is written back into the original success through replaceResult
 * before the callback fires.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.internal.tryCatch
import com.liulishuo.russell.internal.Either

internal class ProcessorOps15(
  private val source: Processor<Any?, Any?>,
  private val combiner: (AuthContext, Either<Throwable, Any?>) -> Either<Throwable, String>
): Processor<Any?, Any?> {
  override fun invoke(success: ProcessorSuccess<Any?>, context: AuthContext, androidContext: Context, callback: ProcessorCallback): () -> Unit {
    val disposable = CompositeDisposable()
      disposable addOrDispose source(success, context, androidContext) {
        // Because isDisposed is checked first, a source that reports after the returned handle was
        // invoked triggers no callback.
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
