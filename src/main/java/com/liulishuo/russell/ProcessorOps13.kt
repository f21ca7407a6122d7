/*
 * Wraps a source processor and, when it reports, hands its outcome and the auth context to a
 * combiner whose String output replaces the payload in the success passed on. Failures from the
 * source, the combiner or replaceResult all reach the callback as a failure.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.internal.tryCatch
import com.liulishuo.russell.internal.Either

internal class ProcessorOps13 (
  private val source: Processor<Any?, Any?>,
  val combiner: (AuthContext, Either<Throwable, Any?>) -> Either<Throwable, String>
) : Processor<Any?, Any?> {
  override fun invoke(success: ProcessorSuccess<Any?>, context: AuthContext, androidContext: Context, callback: ProcessorCallback): () -> Unit {
    val disposable = CompositeDisposable()
      disposable addOrDispose source(success, context, androidContext) {
          result -> if (!disposable.isDisposed) {
            val transformResult = tryCatch {
              val stdResult = result.map { it.result }
              // The combiner also receives a source failure, so it can recover from it or turn a
              // success into a Left.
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
