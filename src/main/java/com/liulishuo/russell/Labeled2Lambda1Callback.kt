/*
 * Validates a step result before forwarding it: the ProcessorSuccess result must be a Pair whose
 * second element is an SmsCode. The re-paired value is then passed with the original inner to
 * replaceResult. A Left input passes through unchanged, and any failure inside the try becomes a
 * Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class Labeled2Lambda1Callback(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess<*>,
  private val context: AuthContext,
  private val androidContext: Context,
  private val callback: Function1<Either<*, *>, Unit>,
  private val outer: Labeled2Lambda1
) : Function1<Either<Throwable, ProcessorSuccess<RequestVerificationCode.Response.SmsCode>>,
    Unit> {
  override fun invoke(
    inner: Either<Throwable, ProcessorSuccess<RequestVerificationCode.Response.SmsCode>>
  ): Unit {
    // results arriving after disposal are dropped
    if (!disposable.isDisposed) {
      val either: Either<*, *> = try {
        // Only the result payload is unwrapped here. The original inner is kept and later passed
        // to replaceResult together with the checked value.
        val mapped: Either<*, *> = when (inner) {
          is Right -> Right(inner.value.result)
          is Left -> inner
        }
        when (mapped) {
          is Right -> {
            // A non-Pair result throws ClassCastException at this line. A Pair(request, response)
            // whose response is another Response subtype throws an IllegalStateException naming
            // the expected class and the actual response.
            val (request, response) = mapped.value as Pair<*, *>
            // only an SmsCode response is accepted here
            val smsCode = response as? RequestVerificationCode.Response.SmsCode
                ?: throw IllegalStateException(
                    "expecting " +
                        RequestVerificationCode.Response.SmsCode::class.java.canonicalName + ", got " + response)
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
