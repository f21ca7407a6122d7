/*
 * Reduces the source's result to its payload, combines it with the auth context into a String, and
 * substitutes that back into the source success for the callback. The returned CompositeDisposable
 * is the cancel handle and also receives the source's canceller.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.internal.tryCatch
import com.liulishuo.russell.internal.Either

internal class ProcessorOps16(
  private val source: Processor<Any?, Any?>,
  private val combiner: (AuthContext, Either<Throwable, Any?>) -> Either<Throwable, String>
) : Processor<Any?, Any?> {
  override fun invoke(success: ProcessorSuccess<Any?>, context: AuthContext, androidContext: Context, callback: ProcessorCallback): () -> Unit {
    val disposable = CompositeDisposable()
      disposable addOrDispose source(success, context, androidContext) {
        result -> if (!disposable.isDisposed) {
          val transformResult = tryCatch {
            val stdResult = result.map { it.result }
            combiner(context, stdResult)
          }

          // tryCatch yields a nested Either, and flatMap { it } merges a thrown exception and a
          // combiner Left into one failure.
          val doubleMappedResult = transformResult.flatMap { it }

          val success = doubleMappedResult.flatMap {
            replaceResult(result, it)
          }

          callback(success)
        }
      }
      return disposable
  }
}
