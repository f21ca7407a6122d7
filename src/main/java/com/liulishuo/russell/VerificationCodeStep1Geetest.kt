/*
 * Continues a verification-code request when the server answers with a captcha challenge. It runs
 * the captcha through InitGeetest, sends the result back as RespondGeetest, and repeats while the
 * server keeps answering Geetest. At the end it hands the original request and the final
 * non-Geetest response to the callback. Each round creates its own CompositeDisposable, and a new
 * round is added to the previous one, so disposing the returned handle reaches every round.
 */
package com.liulishuo.russell

import android.content.Context

import com.liulishuo.russell.RequestVerificationCode.Response
import com.liulishuo.russell.RequestVerificationCode.Response.Geetest
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed
import com.liulishuo.russell.internal.plusAssign

internal object VerificationCodeStep1Geetest :
  (ProcessorSuccess<Pair<WithGeetest<RequestVerificationCode>, Response>>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, Response>>>) -> Unit) -> () -> Unit {
  override fun invoke(
    last: ProcessorSuccess<Pair<WithGeetest<RequestVerificationCode>, Response>>,
    context: AuthContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, Response>>>) -> Unit
  ): () -> Unit {
    val (geetest, response) = last.result
    // This is positional destructuring; code is the request that is paired with the response in
    // every success result.
    val (activity, bind, code) = geetest
    fun geetestFlow(resp: Geetest): () -> Unit {
      val disposable = CompositeDisposable()
      disposable += context.process(InitGeetest(bind, activity, resp.challengeParams.challenge, resp.challengeParams.gt), last.descriptors, android) geetestFlow@{ it ->
        if (disposable.isDisposed) return@geetestFlow
        when (it) {
          is Left -> callback(Left(it.value))
          is Right -> {
            context.process(respondGeetestParams(context, RespondGeetest(resp.session, code.target, it.value.result, code.isSignup), android), it.value.descriptors, android) { res ->
              if (disposable.isDisposed) return@process
              when (res) {
                is Left -> callback(Left(res.value))
                is Right -> {
                  val msgR = res.value
                  when (msgR.result) {
                    // the server asked for another captcha round
                    is Geetest -> disposable += geetestFlow(msgR.result)
                    else -> callback(Right(msgR.withResult(code to msgR.result)))
                  }
                }
              }
            }
          }
        }
      }
      return disposable
    }
    // A non-Geetest response skips the captcha: the callback runs synchronously and an
    // already-disposed handle is returned.
    return when (response) {
      is Geetest -> geetestFlow(response)
      else -> {
        callback(Right(last.withResult(code to response)))
        getDisposed()
      }
    }
  }
}
