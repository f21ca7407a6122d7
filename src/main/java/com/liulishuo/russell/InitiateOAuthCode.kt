/*
 * Sends an OAuth authorization code to the initiate-auth endpoint as a POST and reports the
 * AuthResponse through a callback. The companion object is the step processor. It builds the
 * request body from the input and the AuthContext, sends it through the context's network, and
 * passes the reply to AuthFlowCallback. The returned function cancels the work through a
 * CompositeDisposable.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.AuthNetwork

data class InitiateOAuthCode(
  val provider: String,
  val appId: String,
  val code: String,
  val isSignup: Boolean
) {
  companion object : StepProcessor<InitiateOAuthCode, AuthResponse>() {
    const val authFlow = "OAUTH_AUTH_CODE"

    override val descriptor: Descriptor = Descriptor
    val api: String = Russell.Api.initiateAuth

    override fun AuthContext.invoke(
      input: InitiateOAuthCode,
      android: Context,
      callback: (Either<Throwable, AuthResponse>) -> Unit
    ): () -> Unit {

      val api = this@Companion.api
      val params = buildInitiateParams(this, input, android)

      val headers: Map<String, String> = mapOf()

      val disposable = CompositeDisposable().apply {
        val cancel = this@invoke.network.request(
          AuthNetwork.Params("POST", this@invoke.baseURL + api, mapOf(), headers, params, AuthResponse::class.java),
          android,
          AuthFlowCallback(this@apply, this@invoke, api, headers, params, android, callback)
        )
        // The request's cancel handle goes into the same disposable that AuthFlowCallback
        // received, and that disposable is the function returned to the caller.
        addOrDispose(cancel)
      }
      return disposable
    }
  }

  @Keep
  class Params(
    val oauthCodeParams: OAuthCodeParams,
    base: RussellRequest
  ) : RussellRequest.Impl(base) {

    @Keep
    data class OAuthCodeParams(
      val provider: String,
      val appId: String,
      val code: String,
      val sig: String,
      val timestampSec: Int
    )

    /**
     * Fixed to OAUTH_AUTH_CODE for every instance, next to the OAuth fields.
     */
    val authFlow: String = InitiateOAuthCode.authFlow
  }

  object Descriptor : com.liulishuo.russell.Descriptor {
    override fun toString(): String = "Processor for $authFlow at ${InitiateOAuthCode.api}"
  }
}
