/*
 * Sends the session string as a BIND_CONFIRM challenge answer. The AuthContext extension invoke
 * delegates to startBindConfirm, which builds Params on a base request taken from the context and
 * POSTs them to baseURL plus Russell.Api.respondToAuthChallenge. It then returns a
 * CompositeDisposable as the cancel handle.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.AuthNetwork

object BindConfirmStep : StepProcessor<String, AuthResponse>(), Descriptor {
  override val descriptor: Descriptor
    get() = this

  override fun AuthContext.invoke(
    input: String,
    ctx: Context,
    callback: (Either<Throwable, AuthResponse>) -> Unit
  ): () -> Unit = BindConfirmStep.startBindConfirm(
      authContext = this,
      input = input,
      android = ctx,
      callback = callback
  )

  fun startBindConfirm(
    authContext: AuthContext,
    input: String,
    android: Context,
    callback: (Either<Throwable, AuthResponse>) -> Unit
  ): () -> Unit {
    val path = Russell.Api.respondToAuthChallenge
    val params = Params(
        session = input,
        base = authContext.createRussellRequest(
            isInitialSession = true,
            ctx = android
        )
    )
    // The same empty header map goes to both the request and AuthFlowCallback, so both see
    // identical headers.
    val headers = mapOf<String, String>()
    val compositeDisposable = CompositeDisposable()
    // compositeDisposable holds the request handle and is also given to AuthFlowCallback as
    // rootDisposable, so the callback shares the handle returned to the caller.
    compositeDisposable.addOrDispose(
        authContext.network.request(
            AuthNetwork.Params("POST", authContext.baseURL + path, emptyMap(), headers, params, AuthResponse::class.java),
            android,
            callback = AuthFlowCallback(
                rootDisposable = compositeDisposable,
                authContext = authContext,
                path = path,
                headers = headers,
                requestPayload = params,
                ctx = android,
                decoratedCallback = callback
            )
        )
    )
    return compositeDisposable
  }

  @Keep
  class Params constructor(
    val session: String,
    base: RussellRequest
  ) : RussellRequest.Impl(base) {
    /**
     * This value is fixed for every instance, while session carries the input string.
     */
    val challengeType = "BIND_CONFIRM"
  }
}
