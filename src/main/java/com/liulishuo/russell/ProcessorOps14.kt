/*
 * Wraps a source processor and rewrites a successful payload into a String with mapper, then puts
 * it back into the original success through replaceResult before forwarding. Unlike a combiner,
 * mapper sees only successes, and a source failure passes through unchanged.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.internal.tryCatch
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ProcessorOps14(
  private val source: Processor<Any?, Any?>,
  private val mapper: (AuthContext, Any?) -> String
) : Processor<Any?, Any?> {
  override fun invoke(success: ProcessorSuccess<Any?>, context: AuthContext, androidContext: Context, callback: ProcessorCallback): () -> Unit {
    val disposable = CompositeDisposable()
      disposable addOrDispose source(success, context, androidContext) {
        result -> if (!disposable.isDisposed) {
          val transformResult = tryCatch {
            val stdResult = result.map { it.result }

            // This inner tryCatch isolates exceptions thrown by mapper, while a source Left is
            // carried inside a Right here: a source Left(e) gives Right(Left(e)).
            val mappedResult = tryCatch {
              stdResult.map  {
                mapper(context, it)
              }
            }

            // rethrow so the outer tryEither turns the failure into a Left
            when (mappedResult) {
              is Left -> throw mappedResult.value
              is Right -> mappedResult.value
            }
          }

          // Flattening the nested Either turns a mapper exception and a source failure alike into
          // one Left.
          val doubleTransformResult = transformResult.flatMap { it }

          val success = doubleTransformResult.flatMap { replaceResult(result, it) }
          callback(success)
        }
      }
      return disposable
  }
}
