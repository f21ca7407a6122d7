package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Pairs the earlier result with the next step's result, so downstream sees (previous, next) while
 * keeping the next step's other fields.
 * @suppress
 */
class ZipInputCallback<INPUT : ProcessorSuccess<*>, OUTPUT>(private val disposable: CompositeDisposable, private val success: INPUT, private val context: AuthContext, private val androidContext: Context, private val callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit, private val wrapper: ZipInputWrapper<INPUT, OUTPUT>) : (Either<Throwable, ProcessorSuccess<*>>) -> Unit {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(inner: Either<Throwable, ProcessorSuccess<*>>) {
    // Once disposed, results arriving late are dropped and the outer callback is never called.
    if (!disposable.isDisposed) {
      callback(
        // the mapped result is wrapped twice, unwrapped once, then zipped with the inner result
        try {
          val context = this.context
          // A Right inner value is cast to ProcessorSuccess and its result to OUTPUT; a failed
          // cast is caught below and becomes Left. A Left inner is kept whole and passed on
          // wrapped in Right.
          when (inner) {
            is Right -> {
              val value = inner.value as ProcessorSuccess<*>
              Right(value.result as OUTPUT)
            }
            is Left -> inner
          }.let { Right(it) }
        } catch (e: Throwable) {
          // Any Throwable from the casts becomes the failure result instead of escaping into the
          // inner step.
          Left(e)
        }.let { either ->
          when (either) {
            is Right -> either.value
            is Left -> either
          }
        }.let { either ->
          when (either) {
            is Right -> replaceResult(inner, success.result to either.value)
            is Left -> either
          }
        }
      )
    }
  }
}
