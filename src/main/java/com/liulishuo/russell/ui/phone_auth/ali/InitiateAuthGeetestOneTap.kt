/*
 * Sends a Geetest one-tap login request to the initiateAuth endpoint and reports the outcome as an
 * AuthenticationResult. The data class holds the carrier token, process id, optional auth code and
 * signup flag. Its companion, a StepProcessor, turns these into a nested request map signed over
 * the token and pool id, posts it, and narrows a successful AuthResponse before handing it to the
 * callback.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Russell
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.narrow
import com.liulishuo.russell.post
import com.liulishuo.russell.timestampedSignature

internal data class InitiateAuthGeetestOneTap(
  val token: String,
  val processId: String,
  val authCode: String?,
  val isSignup: Boolean
) {
  companion object: StepProcessor<InitiateAuthGeetestOneTap, AuthenticationResult>() {
    override fun AuthContext.invoke(
      input: InitiateAuthGeetestOneTap,
      android: Context,
      callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): () -> Unit {
      // The signature and the timestamp come from the same call and are sent together as sig and
      // timestampSec, so neither may be replaced on its own.
      val (timestamp, sig) = timestampedSignature(input.token, poolId)
      return mapOf(
        "appId" to appIdKind,
        "poolId" to poolId,
        "authFlow" to "MOBILE_ONE_TAP_LOGIN",
        "deviceId" to getDeviceId(android),
        "isSignup" to input.isSignup,
        "clientPlatform" to clientPlatform,
        "oneTapLoginParams" to mapOf(
          "sig" to sig,
          "provider" to "GEETEST",
          "geetestParams" to mapOf(
            "accessToken" to input.token,
            "processId" to input.processId,
            "authcode" to input.authCode
          ),
          "timestampSec" to timestamp
        )
      ).let {
        // Errors pass straight through to the callback, and only a Right is narrowed. The function
        // that post returns is handed back to the caller unchanged.
        post<Map<String, Any?>, AuthResponse>(
          api = Russell.Api.initiateAuth,
          input = it,
          android = android,
          callback = { res ->
            when (res) {
              is Left -> callback(res)
              is Right -> callback(res.value.narrow())
            }
          }
        )
      }
    }

    /**
     * The descriptor labels this step, and its toString gives a readable name for it.
     */
    override val descriptor: com.liulishuo.russell.Descriptor = Descriptor

    object Descriptor : com.liulishuo.russell.Descriptor {
      override fun toString() = "Descriptor for ali one tap login"
    }
  }
}
