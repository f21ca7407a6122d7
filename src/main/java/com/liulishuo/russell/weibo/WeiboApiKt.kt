/*
 * Wires Weibo login into the processor chain. weiboAuthFlow runs WeiboAuthorize to get a token and
 * then hands back a processor that turns a WeiboNetworkInput plus that token into an implicit
 * OAuth request. weiboOAuthImplicit sets the provider on that request, initiates it and narrows
 * the response. Each processor reports once through an Either callback and returns a cancel
 * function.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.InitiateOAuthImplicitWithoutProvider
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.ProcessorOps
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.withProvider
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed
import com.liulishuo.russell.withSuccess
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler

/**
 * Authorizes with Weibo and yields the next step, which logs in with the obtained token.
 */
val weiboAuthFlow:
  (ProcessorSuccess<out Activity>,
  AuthContext,
  Context,
  (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<WeiboNetworkInput>,
    AuthContext,
    Context,
    (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit =
  run {
    // Wraps WeiboAuthorize as a processor; its Right result carries the token used below.
    val authorize = ProcessorOps.identity(WeiboAuthorize)
    val processor: (ProcessorSuccess<out Activity>,
      AuthContext,
      Context,
      (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<WeiboNetworkInput>,
        AuthContext,
        Context,
        (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit =
      { success, context, android, callback ->
        val disposable = CompositeDisposable()
        disposable.add(authorize(success, context, android) { inner ->
          if (!disposable.isDisposed) {
            // Runs only while not disposed, so a cancelled flow never reaches callback; any throw
            // while building the next step becomes a plain Left.
            val next = try {
              when (inner) {
                is Right -> {
                  // The token is captured here, so every run of the returned processor logs in
                  // with this one authorization.
                  val token = inner.value.result
                  val implicit = ProcessorOps.identity(weiboOAuthImplicit)
                  Right({ input: ProcessorSuccess<WeiboNetworkInput>,
                          inputContext: AuthContext,
                          inputAndroid: Context,
                          inputCallback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit ->
                    val prepared = try {
                      // Reading the input and building the request inside try turns a failure into
                      // a Left instead of letting it escape the processor.
                      val network = input.result
                      Right(
                        InitiateOAuthImplicitWithoutProvider(
                          network.appId,
                          token.accessToken,
                          token.uid,
                          network.isSignup
                        )
                      )
                    } catch (e: Throwable) {
                      Left(e)
                    }
                    when (prepared) {
                      is Left -> {
                        // The failure is wrapped with the input's descriptors and reported at
                        // once; an already disposed handle is returned because nothing is left to
                        // cancel.
                        inputCallback(Left(ProcessorException.wrapCause(prepared.value, input.descriptors)))
                        getDisposed()
                      }
                      is Right -> implicit(input.withResult(prepared.value), inputContext, inputAndroid, inputCallback)
                    }
                  })
                }
                is Left -> inner
              }
            } catch (e: Throwable) {
              Left(e)
            }
            // An error passes through unchanged; a success is rebuilt from inner with withSuccess,
            // carrying the next processor.
            callback(
              when (next) {
                is Left -> next
                is Right -> inner.withSuccess(next.value)
              }
            )
          }
        })
        disposable
      }
    processor
  }

/**
 * Attaches the Weibo provider, initiates the implicit OAuth login and narrows its response.
 */
val weiboOAuthImplicit:
  (ProcessorSuccess<InitiateOAuthImplicitWithoutProvider>,
  AuthContext,
  Context,
  (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit =
  run {
    // The first stage adds the provider and feeds InitiateOAuthImplicit; flatMapProcessor then
    // passes its result through AuthResponseNarrowing.
    val initiate = ProcessorOps.identity(InitiateOAuthImplicit)
    ProcessorOps
      .flatMapProcessor(
        ProcessorOps.identity { value: ProcessorSuccess<InitiateOAuthImplicitWithoutProvider>,
                                requestContext: AuthContext,
                                android: Context,
                                cb ->
          val prepared = try {
            // A throw while tagging the provider is reported through cb in the same wrapped form,
            // not thrown.
            Right(value.result.withProvider("WEIBO"))
          } catch (e: Throwable) {
            Left(e)
          }
          when (prepared) {
            is Left -> {
              cb(Left(ProcessorException.wrapCause(prepared.value, value.descriptors)))
              getDisposed()
            }
            is Right -> initiate(value.withResult(prepared.value), requestContext, android, cb)
          }
        },
        AuthResponseNarrowing)
  }

/**
 * Sends each event, null arguments included, to the receiver first and then to another.
 */
private fun WbAuthListener.andThen(another: WbAuthListener): WbAuthListener =
  object : WbAuthListener {
    override fun onSuccess(token: Oauth2AccessToken?) {
      this@andThen.onSuccess(token)
      another.onSuccess(token)
    }

    override fun onFailure(message: WbConnectErrorMessage?) {
      this@andThen.onFailure(message)
      another.onFailure(message)
    }

    override fun cancel() {
      this@andThen.cancel()
      another.cancel()
    }
  }

/**
 * Copies the SDK token's uid, token, refresh token, expiry and phone number into a
 * WeiboOAuthToken.
 */
fun Oauth2AccessToken.freeze(): WeiboOAuthToken =
  WeiboOAuthToken(
    uid,
    token,
    refreshToken,
    expiresTime,
    phoneNum
  )

/**
 * Runs [block] with a Weibo handler for this activity; any exception is ignored.
 */
inline fun Activity.weiboHandler(block: SsoHandler.() -> Unit) {
  try {
    WbSdk.checkInit()

    // The handler comes from the current strategy, so with Mapped the same activity gets the same
    // handler.
    val handler = WeiboHandlerStrategy.get().createHandler(this@weiboHandler)

    try {
      handler.block()
    } finally {
      // recycle runs even when block throws; an Exception from block or checkInit is then
      // swallowed by the outer catch.
      handler.recycle()
    }
  } catch (e: Exception) {
  }
}

/**
 * Builds a WeiboHandler bound to this strategy.
 */
fun WeiboHandlerStrategy.WeiboHandler(activity: Activity): WeiboHandler =
  WeiboHandler(activity, this)

/**
 * Exposes the Mapped strategy, which caches one handler per activity.
 */
val WeiboHandlerStrategy.Companion.mapped: WeiboHandlerStrategy
  get() = Mapped
