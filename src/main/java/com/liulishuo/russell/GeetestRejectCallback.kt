/*
 * Receives a wrapped step's result, rejects Geetest responses and forwards everything else to the
 * downstream callback. The step's success must carry a Pair of a RequestVerificationCode and its
 * Response; the checked pair goes through inner.withSuccess and is then delivered. Nothing is sent
 * once the shared composite is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.map

internal class GeetestRejectCallback(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess<Any?>,
  private val context: AuthContext,
  private val android: Context,
  private val callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit,
  private val outer: GeetestRejectWrapper
) : (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit {
  override fun invoke(inner: Either<Throwable, ProcessorSuccess<Any?>>) {
    if (disposable.isDisposed) {
      return
    }

    val function = callback

    function(try {
      // Geetest challenges are not supported here and end the flow with an error.
      Right(inner.map { (it as ProcessorSuccess<*>).result }.flatMap {
        val (request, response) = it as Pair<*, *>
        request as RequestVerificationCode
        response as RequestVerificationCode.Response

        if (response is RequestVerificationCode.Response.Geetest) {
          Left(GeetestNotSupportedException(response))
        } else {
          Right(request to response)
        }
      })
    } catch (t: Throwable) {
      // A failed cast that reaches this catch becomes Left, and flatMap { it } then flattens the
      // nested Either before withSuccess runs.
      Left(t)
    }.flatMap { it }.flatMap { inner.withSuccess(it) })
  }
}
