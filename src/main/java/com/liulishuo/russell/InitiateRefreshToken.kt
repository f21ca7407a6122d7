/*
 * Sends a refresh-token login as a POST to the initiate-auth API and passes the AuthResponse or
 * error to a callback. The companion is the step processor: invoke pairs the input with the device
 * id, issues the request and returns its disposer, and params() builds the same Params for
 * callers.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.AuthNetwork
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@Keep
data class InitiateRefreshToken(
  val token: String,
  val refreshToken: String
) : WithProcessor<InitiateRefreshToken, AuthResponse> by WithProcessor.of(Companion) {

  object Descriptor : com.liulishuo.russell.Descriptor {
    override fun toString(): String = "Processor for REFRESH_TOKEN at $api"
  }

  companion object : StepProcessor<InitiateRefreshToken, AuthResponse>() {
    const val authFlow = "REFRESH_TOKEN"

    val api: String = Russell.Api.initiateAuth

    override val descriptor: Descriptor = Descriptor

    override fun AuthContext.invoke(
      input: InitiateRefreshToken,
      android: Context,
      callback: (Either<Throwable, AuthResponse>) -> Unit
    ): () -> Unit {
      val apiPath = api
      // The request body pairs both tokens with the device id read from the Android context.
      val params = Params(input, getDeviceId(android))
      val tag = emptyMap<String, String>()
      val network = this.network
      val before = emptyMap<String, String>()
      // The CompositeDisposable is returned as the cancel function, and AuthFlowCallback also
      // receives it.
      return CompositeDisposable().also {
        it addOrDispose network.request(
            AuthNetwork.Params("POST", baseURL + apiPath, before, tag, params, AuthResponse::class.java),
            android,
            AuthFlowCallback(it, this@invoke, apiPath, tag, params, android, callback))
      }
    }

    /**
     * Java callers may omit refreshToken, which then defaults to an empty string.
     */
    @JvmOverloads
    @JvmStatic
    fun params(
      deviceId: String,
      token: String,
      refreshToken: String = ""
    ): InitiateRefreshToken.Params {
      return InitiateRefreshToken.Params(
          InitiateRefreshToken(token, refreshToken), deviceId)
    }
  }

  @Keep
  data class Params(
    val refreshTokenParams: InitiateRefreshToken,
    val deviceId: String
  ) {
    /**
     * The flow name is kept as a field so it travels with the request parameters.
     */
    val authFlow = "REFRESH_TOKEN"
  }
}
