/*
 * Performs the same conversion as VerifyMobileCallback: the step's pair of RequestVerificationCode
 * and VerifyCode response becomes a VerifyMobileWithoutCode built from the request's target and
 * the response's session and challengeInfo. That value passes through inner.withSuccess and then
 * reaches the downstream callback.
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

internal class VerifyMobileRmapCallback(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess<Any?>,
  private val context: AuthContext,
  private val android: Context,
  private val callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit,
  private val outer: VerifyMobileRmapWrapper
) : (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit {
  override fun invoke(inner: Either<Throwable, ProcessorSuccess<Any?>>) {
    // A disposed composite means the result is discarded without calling callback.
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
        // A failed cast, for example a Geetest response where VerifyCode is expected, lands here
        // as Left and is still delivered downstream.
        Left(t)
      }

      Right(mapped.get())
    } catch (t: Throwable) {
      Left(t)
    }.flatMap { it }.flatMap { inner.withSuccess(it) })
  }
}
