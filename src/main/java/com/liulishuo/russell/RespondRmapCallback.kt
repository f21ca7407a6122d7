package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.flatMapTry

/**
 * The callback RespondRmapWrapper hands its step: the request and its SMS code response become a
 * RespondSMSWithoutCode, as in respondFlow. Results arriving after disposal are dropped.
 */
internal class RespondRmapCallback(
  private val disposable: CompositeDisposable,
  success: ProcessorSuccess<Any?>,
  context: AuthContext,
  android: Context,
  private val callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit,
  outer: RespondRmapWrapper
) : (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit {
  override fun invoke(inner: Either<Throwable, ProcessorSuccess<Any?>>) {
    // Disposal is checked when the result arrives, so a step that finishes after its flow was
    // disposed delivers nothing.
    if (!disposable.isDisposed) callback(respondRmap(inner))
  }
}

/**
 * A result that is not a request paired with an SMS code response fails its cast and becomes a
 * Left.
 */
internal fun respondRmap(inner: Either<Throwable, ProcessorSuccess<Any?>>): Either<Throwable, ProcessorSuccess<Any?>> =
  inner.flatMapTry { success ->
    val (code, response) = success.result as Pair<*, *>
    code as RequestVerificationCode
    response as RequestVerificationCode.Response.SmsCode
    // Target and sign-up flag come from the request; session and challenge info come from the
    // response.
    success.withResult(RespondSMSWithoutCode(code.target, code.isSignup, response.session, response.challengeInfo))
  }
