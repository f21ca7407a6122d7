/*
 * Turns a success carrying a Pair of RequestVerificationCode and SmsCode into a
 * RespondSMSWithoutCode. It copies target and isSignup from the request, and session and
 * challengeInfo from the SmsCode, then passes the result to callback through replaceResult. An
 * incoming Left, or any failed cast, reaches callback as a Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class Labeled1Lambda2Callback(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess<*>,
  private val context: AuthContext,
  private val androidContext: Context,
  private val callback: Function1<Either<*, *>, Unit>,
  private val outer: Labeled1Lambda2) : Function1<Either<*, *>, Unit> {

  override fun invoke(inner: Either<*, *>) {
    // results arriving after disposal are dropped
    if (!disposable.isDisposed) {
      val either: Either<*, *> = try {
        val mapped: Either<*, *> = when (inner) {
          is Right -> Right((inner.value as ProcessorSuccess<*>).result)
          is Left -> inner
        }
        when (mapped) {
          is Right -> {
            val pair = mapped.value as Pair<*, *>
            val requestVerificationCode = pair.first as RequestVerificationCode
            // Unlike Labeled1Lambda1Callback, which reports a non-SmsCode response with an
            // IllegalStateException, this cast fails with a ClassCastException. That exception is
            // also caught and sent on as a Left.
            val smsCode = pair.second as RequestVerificationCode.Response.SmsCode
            // converting SmsCode to the next step: RespondSMSWithoutCode
            val respondSMSWithoutCode = RespondSMSWithoutCode(requestVerificationCode.target,
                requestVerificationCode.isSignup, smsCode.session,
                smsCode.challengeInfo)
            Right(respondSMSWithoutCode)
          }
          is Left -> mapped
        }
      } catch (e: Throwable) {
        Left(e)
      }
      callback.invoke(
          when (either) {
            is Right -> replaceResult(inner as Either<Throwable, ProcessorSuccess<Any?>>, either.value)
            is Left -> either
          })
    }
  }
}
