/*
 * Checks that a step's result is a Pair whose second element is a
 * RequestVerificationCode.Response, then forwards the pair through inner.withSuccess to the
 * downstream callback. A wrong shape is delivered as Left rather than thrown, and results arriving
 * after the shared composite is disposed are dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.get
import com.liulishuo.russell.internal.map

internal class PairingCallback(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess<Any?>,
  private val context: AuthContext,
  private val android: Context,
  private val callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit,
  private val outer: PairingWrapper
) : (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit {
  override fun invoke(inner: Either<Throwable, ProcessorSuccess<Any?>>) {
    if (disposable.isDisposed) {
      return
    }

    val function = callback

    function(try {
      val result = inner.map { (it as ProcessorSuccess<*>).result }
      // Make sure the second element of the pair is a response before passing it on.
      val checked = try {
        Right(result.map {
          val (request, response) = it as Pair<*, *>

          // For example, the pair (request, "x") throws an IllegalStateException naming the
          // expected class and x, and the catch below turns it into Left.
          if (response !is RequestVerificationCode.Response) {
            throw IllegalStateException(
              "expecting ${RequestVerificationCode.Response::class.java.canonicalName}, got $response"
            )
          }

          request to response
        })
      } catch (t: Throwable) {
        Left(t)
      }

      // checked.get() unwraps the inner Either; flatMap { it } later removes this extra Right
      // layer.
      Right(checked.get())
    } catch (t: Throwable) {
      Left(t)
    }.flatMap { it }.flatMap { inner.withSuccess(it) })
  }
}
