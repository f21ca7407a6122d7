/*
 * Converts a step's pair of RequestVerificationCode and VerifyCode response into a
 * VerifyMobileWithoutCode and sends it downstream through inner.withSuccess. The new step takes
 * the request's target plus the response's session and challengeInfo. Any other shape, such as a
 * Geetest response, fails a cast and is delivered as Left; results arriving after the shared
 * composite is disposed are dropped.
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

internal class VerifyMobileCallback(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess<Any?>,
  private val context: AuthContext,
  private val android: Context,
  private val callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit,
  private val outer: VerifyMobileWrapper
) : (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit {
  override fun invoke(inner: Either<Throwable, ProcessorSuccess<Any?>>) {
    if (disposable.isDisposed) {
      return
    }

    val function = callback

    function(try {
      val result = inner.map { (it as ProcessorSuccess<*>).result }
      // Turn the request and its verify-code response into a mobile verification step.
      val mapped = try {
        Right(result.map {
          val (request, response) = it as Pair<*, *>
          request as RequestVerificationCode
          response as RequestVerificationCode.Response.VerifyCode

          VerifyMobileWithoutCode(request.target, response.session, response.challengeInfo)
        })
      } catch (t: Throwable) {
        Left(t)
      }

      // mapped.get() unwraps the inner Either, and flatMap { it } removes this outer Right before
      // withSuccess runs.
      Right(mapped.get())
    } catch (t: Throwable) {
      Left(t)
    }.flatMap { it }.flatMap { inner.withSuccess(it) })
  }
}
