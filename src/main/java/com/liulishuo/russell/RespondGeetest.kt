/*
 * Answers a Geetest challenge. Params carries the session, the base request and the Geetest
 * response fields. The companion step processor posts them to the respondToAuthChallenge API and
 * turns the raw reply into a RequestVerificationCode.Response.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

@Keep
data class RespondGeetest(
  val session: String,
  val mobile: String,
  val resp: InitGeetest.Response,
  val isSignup: Boolean
) {
  @Keep
  class Params(
    val session: String,
    base: RussellRequest,
    val geetestResp: Resp
  ) : RussellRequest.Impl(base),
      WithProcessor<Params, RequestVerificationCode.Response> by WithProcessor.of(RespondGeetest) {

    /**
     * A constant challenge type, the same value for every Params instance.
     */
    val challengeType = "GEETEST"

    @Keep
    data class Resp(
      val mobile: String,
      val geetestChallenge: String,
      val geetestValidate: String,
      val geetestSeccode: String
    )

  }

  @Keep
  object Descriptor : com.liulishuo.russell.Descriptor

  companion object : StepProcessor<Params, RequestVerificationCode.Response>() {
    override val descriptor: Descriptor = Descriptor

    val api: String = Russell.Api.respondToAuthChallenge

    override fun AuthContext.invoke(
      input: Params,
      android: Context,
      callback: (Either<Throwable, RequestVerificationCode.Response>) -> Unit
    ): () -> Unit {
      // Failures pass to the callback unchanged. A successful raw response is turned into the
      // narrower Response through its narrow property.
      return post<Params, RequestVerificationCode.RawResponse>(api, input, android = android) {
        callback(
            when (it) {
              is Left -> it
              is Right -> it.value.narrow
            }
        )
      }
    }
  }

}
