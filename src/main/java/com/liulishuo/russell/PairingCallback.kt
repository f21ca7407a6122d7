package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class PairingCallback(
  private val disposable: CompositeDisposable,
  private val success: ProcessorSuccess,
  private val context: AuthContext,
  private val android: Context,
  private val callback: (Either<Any?, Any?>) -> Unit,
  private val outer: PairingWrapper
) : (Either<Any?, Any?>) -> Unit {
  /**
   * Rethrows nothing: any cast or check failure becomes a Left passed to callback.
   */
  override fun invoke(inner: Either<Any?, Any?>) {
    // Results arriving after disposal are dropped, so callback never fires for a cancelled flow.
    if (disposable.isDisposed) {
      return
    }

    val function = callback

    function(try {
      // Throws ClassCastException if a Right value is not a ProcessorSuccess; the outer catch
      // turns it into Left.
      val result = inner.map { (it as ProcessorSuccess).result }
      // Make sure the second element of the pair is a response before passing it on.
      val checked = try {
        Right(result.map {
          // The result must be a Pair; the request half passes through unchecked.
          val (request, response) = it as Pair<*, *>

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

      // orThrow rethrows a Left from the check, so the outer catch yields the same Left either
      // way.
      Right(checked.orThrow)
    } catch (t: Throwable) {
      Left(t)
    }.flatMap { it }.flatMap { inner.withSuccess(it) })
  }
}
