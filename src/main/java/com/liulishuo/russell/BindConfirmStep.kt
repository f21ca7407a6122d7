package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.AuthNetwork

object BindConfirmStep : StepProcessor(), Descriptor {
  override val descriptor: Descriptor
    get() = this

  /**
   * The incoming payload must be the session String; any other type throws ClassCastException
   * before a request is made.
   */
  override fun invoke(
    authContext: AuthContext,
    responseData: Any,
    ctx: Context,
    callback: Function1<Either<out Throwable, AuthResponse>, Unit>
  ): Function0<Unit> = BindConfirmStep.startBindConfirm(
      authContext = authContext,
      input = responseData as String,
      android = ctx,
      callback = callback
  )

  fun startBindConfirm(
    authContext: AuthContext,
    input: String,
    android: Context,
    callback: (Either<Throwable, AuthResponse>) -> Unit
  ): () -> Unit {
    // The URL is baseURL plus this path with no separator added, so one of the two must supply the
    // slash.
    val path = Russell.Api.bindConfirmPath()
    // The bind confirm is sent as an initial session request.
    val params = Params(
        session = input,
        base = authContext.createRussellRequest(
            isInitialSession = true,
            ctx = android
        )
    )
    val headers = mapOf<String, String>()
    // The same disposable is returned to the caller and handed to AuthFlowCallback, so cancelling
    // from either side disposes the request and any follow-up calls it adds.
    val compositeDisposable = CompositeDisposable()
    compositeDisposable.addOrDispose(
        authContext.network.request(
            parameters = AuthNetwork.Params(
                httpMethod = "POST",
                url = authContext.baseURL + path,
                queryParams = emptyMap(),
                headerParams = headers,
                body = params,
                responseClazz = AuthResponse::class.java
            ),
            context = android,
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
     * Serialized with the body; the server uses it to pick the bind confirm challenge.
     */
    val challengeType = "BIND_CONFIRM"
  }
}
