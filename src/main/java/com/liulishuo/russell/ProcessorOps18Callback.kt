/*
 * Holds the per-call state of ProcessorOps13's invoke as fields and implements the same result
 * handler as a named ProcessorCallback, reading the combiner from the outer instance.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.internal.tryCatch
import com.liulishuo.russell.internal.Either

internal class ProcessorOps18Callback(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess<Any?>,
  private val context: AuthContext,
  private val androidContext: Context,
  private val callback: ProcessorCallback,
  private val outer: ProcessorOps13
): ProcessorCallback {
  override fun invoke(result: Either<Throwable, ProcessorSuccess<Any?>>) {
    if (!disposable.isDisposed) {
      val transformResult = tryCatch {
        val stdResult = result.map { it.result }
        // Reading outer.combiner depends on ProcessorOps13 declaring combiner as a non-private
        // val.
        outer.combiner(context, stdResult)
      }

      val doubleTransformResult = transformResult.flatMap { it }

      // result of this combinator
      val currentResult = doubleTransformResult.flatMap { replaceResult(result, it) }

      // Reached only while disposable is not disposed, once per result delivered to this handler.
      callback(currentResult)
    }
  }
}
