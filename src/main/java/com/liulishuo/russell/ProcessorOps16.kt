package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/**
 * Wraps a source processor; the combiner may turn a source failure into success or a success into
 * failure.
 */
internal class ProcessorOps16(
  private val source: Processor,
  private val combiner: (AuthContext, Either<Throwable, Any>) -> Either<Throwable, String>
) : Processor {
  override fun invoke(success: ProcessorSuccess, context: AuthContext, androidContext: Context, callback: ProcessorCallback): () -> Unit {
    val disposable = CompositeDisposable()
      // Checking isDisposed first keeps late results from reaching a callback that was already
      // cancelled.
      disposable addOrDispose source(success, context, androidContext) {
        result -> if (!disposable.isDisposed) {
          val transformResult = tryEither {
            val stdResult = result.mapRight { it.result }
            combiner(context, stdResult)
          }

          // A caught exception and a Left from the combiner both become the same failure here.
          val doubleMappedResult = transformResult.flatten { it }

          val success = doubleMappedResult.flatten {
            withSuccess(result, it)
          }

          callback(success)
        }
      }
      return disposable
  }
}
