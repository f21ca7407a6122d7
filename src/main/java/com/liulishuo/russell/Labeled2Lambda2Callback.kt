/*
 * Converts a successful step result, a ProcessorSuccess holding a Pair of RequestVerificationCode
 * and SmsCode, into the RespondSMSWithoutCode that the next step takes. It then forwards that
 * value through replaceResult. A Left input passes through, and any failed cast is caught and
 * forwarded as a Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class Labeled2Lambda2Callback(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess<*>,
  private val context: AuthContext,
  private val androidContext: Context,
  private val callback: Function1<Either<*, *>, Unit>,
  private val outer: Labeled2Lambda2) : Function1<Either<*, *>, Unit> {
  override fun invoke(
    inner: Either<*, *>
  ): Unit {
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
            // Both casts are checked at runtime. A Pair in the wrong order, or one holding another
            // Response subtype, throws ClassCastException and ends as Left(e).
            val requestVerificationCode = pair.first as RequestVerificationCode
            val smsCode = pair.second as RequestVerificationCode.Response.SmsCode
            // converting SmsCode to the next step: RespondSMSWithoutCode
            val respondSMSWithoutCode = RespondSMSWithoutCode(
                requestVerificationCode.target, requestVerificationCode.isSignup,
                smsCode.session, smsCode.challengeInfo)
            Right(respondSMSWithoutCode)
          }
          is Left -> mapped
        }
      } catch (e: Throwable) {
        Left(e)
      }
      // On success, replaceResult receives the original inner along with the
      // RespondSMSWithoutCode. A Left is forwarded as it is.
      callback.invoke(
          when (either) {
            is Right -> replaceResult(inner as Either<Throwable, ProcessorSuccess<Any?>>, either.value)
            is Left -> either
          })
    }
  }
}
