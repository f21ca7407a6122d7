/*
 * Describes binding an OAuth code to an account and runs it as a processor step: the companion
 * builds bind parameters from the auth context and input, sends them to the bind-account api, and
 * reports the outcome to the callback.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.toEither

data class BindOAuthCode(
    val provider: String,
    val appId: String,
    val code: String,
    val token: String,
    val isSignup: Boolean
) {

  /**
   * Request body: the OAuth code parameters plus the token, layered over the base request.
   */
  @Keep
  class Params(val oauthCodeParams: InitiateOAuthCode.Params.OAuthCodeParams, val token: String, base: RussellRequest) :
      RussellRequest.Impl(base)

  @Keep
  class Response : BaseResponse()

  object Descriptor : com.liulishuo.russell.Descriptor {
    override fun toString() = "Processor for ${BindOAuthCode.api}"
  }

  companion object : StepProcessor<BindOAuthCode, Response>() {

    override val descriptor: Descriptor = Descriptor

    val api = Russell.Api.bindAccount

    override fun AuthContext.invoke(
        input: BindOAuthCode,
        android: Context,
        callback: (Either<Throwable, Response>) -> Unit
    ): () -> Unit {
      val api = api
      val params = buildBindParams(this, input, android)
      // Request failures pass through as Left, while a received response is converted by toEither
      // before reaching the callback.
      return request<Params, Response>(api, params, android) {
        callback(
            when (it) {
              is Left -> it
              is Right -> it.value.toEither()
            }
        )
      }
    }
  }
}
