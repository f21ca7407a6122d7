/*
 * A listener for a wrapped step's report that maps a successful result through the owning
 * ProcessorOps33's transform and forwards the outcome to callback. The constructor fields carry
 * the disposable and callback of one invocation. disposable is checked on every report, so
 * disposing it mutes the listener. A Left report bypasses transform and reaches callback
 * unchanged.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ProcessorOps33Lambda1(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess<Any?>,
  private val context: AuthContext,
  private val android: Context,
  private val callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit,
  private val owner: ProcessorOps33
) : Function1<Either<Throwable, ProcessorSuccess<Any?>>, Unit> {
  override fun invoke(inner: Either<Throwable, ProcessorSuccess<Any?>>) {
    if (!disposable.isDisposed) {
      val function = callback
      var either: Either<Throwable, Either<Throwable, Any?>>
      try {
        val either1: Either<Throwable, Any?> = when (inner) {
          is Right -> Right(inner.value.result)
          is Left -> inner
        }
        // A throw from transform is caught and rethrown below into the outer catch, so it reaches
        // callback as a Left. With a result of 3, a transform throwing e yields Left(e), and one
        // returning 6 yields replaceResult(inner, 6).
        val either2: Either<Throwable, Either<Throwable, Any?>> = try {
          val r = if (either1 is Right) {
            owner.transform(context, either1.value).let(::Right)
          } else {
            either1
          }
          Right(r)
        } catch (e: Throwable) {
          Left(e)
        }
        if (either2 is Left) {
          throw either2.value
        } else {
          either = (either2 as Right).value.let(::Right)
        }
      } catch (t: Throwable) {
        either = Left(t)
      }
      // The nested Either is flattened, so replaceResult is only called when inner was a Right.
      when (either) {
        is Right -> either.value
        else -> either
      }.let {
        when (it) {
          is Right -> replaceResult(inner, it.value)
          is Left -> it
        }.run(function)
      }
    }
  }
}
