/*
 * Checks and narrows one step result before it is forwarded. A success whose result is a Pair with
 * an SmsCode second element becomes Right(request to smsCode) and goes through replaceResult. Any
 * other outcome reaches callback as a Left, including an incoming Left or a failed cast or check.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class Labeled1Lambda1Callback(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess<*>,
  private val context: AuthContext,
  private val androidContext: Context,
  private val callback: Function1<Either<*, *>, Unit>,
  private val outer: Labeled1Lambda1
) : Function1<
    Either<Throwable, ProcessorSuccess<RequestVerificationCode.Response.SmsCode>>, Unit> {
  override fun invoke(
    inner: Either<Throwable, ProcessorSuccess<RequestVerificationCode.Response.SmsCode>>
  ): Unit {
    // results arriving after disposal are dropped
    if (!disposable.isDisposed) {
      // A cast or SmsCode check that fails below is caught and turned into Left(e), so a malformed
      // result does not throw out of invoke.
      val either: Either<*, *> = try {
        val mapped: Either<*, *> = when (inner) {
          is Right -> Right(inner.value.result)
          is Left -> inner
        }
        when (mapped) {
          is Right -> {
            // A result that is not a Pair throws ClassCastException here. For example,
            // Pair(request, some other Response) passes this line but then fails the SmsCode check
            // and becomes Left(IllegalStateException).
            val (request, response) = mapped.value as Pair<*, *>
            // only an SmsCode response is accepted here
            val smsCode = response as? RequestVerificationCode.Response.SmsCode
                ?: throw IllegalStateException(
                    "expecting " + RequestVerificationCode.Response.SmsCode::class.java.canonicalName + ", got " + response)
            Right(request to smsCode)
          }
          is Left -> mapped
        }
      } catch (e: Throwable) {
        Left(e)
      }
      callback.invoke(
          when (either) {
            is Right -> replaceResult(inner, either.value)
            is Left -> either
          })
    }
  }
}
