package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/**
 * Wraps a source processor; the combiner receives the source outcome, failure included, and may
 * recover or fail.
 */
internal class ProcessorOps15(
  private val source: Processor,
  private val combiner: (AuthContext, Either<Throwable, Any>) -> Either<Throwable, String>
): Processor {
  override fun invoke(success: ProcessorSuccess, context: AuthContext, androidContext: Context, callback: ProcessorCallback): () -> Unit {
    val disposable = CompositeDisposable()
      // Results arriving after disposal are dropped, so the callback never fires once the caller
      // has cancelled.
      disposable addOrDispose source(success, context, androidContext) {
        result -> if (!disposable.isDisposed) {
          val transformResult = tryEither {
            val stdResult = result.mapRight { it.result }
            combiner(context, stdResult)
           }

          // Flattening joins a thrown exception and a Left returned by the combiner into one
          // Either.
          val doubleMappedResult = transformResult.flatten { it }

          val success = doubleMappedResult.flatten { withSuccess(result, it) }
          callback(success)
        }
      }
      return disposable
  }
}
