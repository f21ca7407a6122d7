/*
 * Connects WeChat login and account binding to the processor pipeline. Each step is a function
 * that takes a ProcessorSuccess input, an AuthContext, an Android Context and an Either callback,
 * and returns a function that disposes the step. A single IWXAPI is built from a WechatInit
 * through a memo, and resetWechatApi clears it. authorizeFlow hands back one continuation after
 * another: the instance step yields a function taking WechatAuthorize, which sends the SDK auth
 * request and yields a function taking a Boolean flag, which starts the "WECHAT" OAuth code
 * request. bindOAuthFlow uses the same nesting but ends in BindOAuthCode. The chaining wrappers
 * drop results that arrive after disposal and turn throws from building the next stage into Left
 * values.
 */
package com.liulishuo.russell.wechat

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.BindOAuthCode
import com.liulishuo.russell.InitiateOAuthCode
import com.liulishuo.russell.InitiateOAuthCodeWithoutProvider
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.ProcessorOps
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.replaceResult
import com.liulishuo.russell.zipInput
import com.liulishuo.russell.withProvider
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Memoization
import com.liulishuo.russell.internal.MemoizeFirst
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.disposed
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Holds the IWXAPI. compute builds it from a WechatInit when there is no cached value, and
 * resetWechatApi sets the value back to NotInitialized so that compute runs again on the next
 * access.
 */
private val wechatApiMemo: MemoizeFirst<WechatInit?, IWXAPI> = object : MemoizeFirst<WechatInit?, IWXAPI>() {
  override fun compute(param: WechatInit?): IWXAPI {
    // A null init throws IllegalArgumentException here, and initWechatApi turns that into a Left
    // instead of letting it escape.
    requireNotNull(param) {
      "Wechat Api is accessed before calling WXAPIFactory.createWXAPI"
    }
    // Destructuring takes only the first two components, appId and checkSignature. The context is
    // read separately through contextRef.
    val (appId, checkSignature) = param
    // The application context is passed because the API is cached for the life of the memo, which
    // can outlast any shorter-lived context given in the WechatInit.
    return WXAPIFactory.createWXAPI(param.contextRef.applicationContext, appId, checkSignature).apply {
      // The app is registered with the same appId that created the API before the API is handed
      // out.
      registerApp(appId)
    }
  }
}

/**
 * Attaches the provider to an InitiateOAuthCodeWithoutProvider and runs InitiateOAuthCode. andThen
 * then applies AuthResponseNarrowing, so callers get a MaybeAuthenticationResult instead of an
 * AuthResponse.
 */
val initiateOAuthFlow: (ProcessorSuccess<InitiateOAuthCodeWithoutProvider>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit =
    ProcessorOps.lift(InitiateOAuthCode).let { initiate ->
      ProcessorOps.andThen(
          ProcessorOps.lift { success: ProcessorSuccess<InitiateOAuthCodeWithoutProvider>, context: AuthContext, android: Context, callback: (Either<Throwable, ProcessorSuccess<AuthResponse>>) -> Unit ->
            // Attach the WeChat provider before handing over to the generic OAuth code processor.
            val mapped = try {
              // "WECHAT" is the same provider string that bindOAuthFlow passes to BindOAuthCode.
              Right(success.result.withProvider("WECHAT"))
            } catch (e: Throwable) {
              // Wrapping with the step's descriptors keeps the failure tied to this processor's
              // context.
              Left(ProcessorException.wrap(e, success.descriptors))
            }
            when (mapped) {
              is Left -> {
                callback(Left(mapped.value))
                // The callback has already fired synchronously and nothing was started, so a no-op
                // disposer is returned.
                disposed
              }
              is Right -> initiate(success.withResult(mapped.value), context, android, callback)
            }
          },
          AuthResponseNarrowing
      )
    }

/**
 * Three nested stages. WechatInit resolves the instance, WechatAuthorize sends the auth request,
 * and the Boolean flag starts OAuth. Each stage resolves to the function for the next, so the
 * caller drives each step and can dispose of each one separately.
 */
val authorizeFlow: (ProcessorSuccess<WechatInit>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<WechatAuthorize>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit =
    ProcessorOps.lift(zipInput(WechatInstance)).let { instance ->
      { success, context, android, callback ->
        val disposable = CompositeDisposable()
        // zipInput makes the result carry both the original WechatInit and the resolved instance.
        // Both are destructured below.
        disposable.add(instance(success, context, android) { inner ->
          // Results arriving after the flow was disposed are dropped.
          if (!disposable.isDisposed) {
            callback(
                when (inner) {
                  is Left -> inner
                  is Right -> {
                    // Any throw while building the continuation becomes a plain Left(e), without
                    // ProcessorException wrapping.
                    val next = try {
                      val (init, api) = inner.value.result
                      // api.wechatApi is the IWXAPI extension defined below. It checks
                      // installation, sends the request and yields a function taking
                      // WechatNetworkInput.
                      Right(ProcessorOps.lift(api.wechatApi).let { authorize ->
                        { authorizeSuccess: ProcessorSuccess<WechatAuthorize>, authorizeContext: AuthContext, authorizeAndroid: Context, authorizeCallback: (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
                          val authorizeDisposable = CompositeDisposable()
                          // Each call of the continuation gets its own CompositeDisposable, so
                          // disposing one authorization leaves the outer flow and other calls
                          // alone.
                          authorizeDisposable.add(authorize(authorizeSuccess, authorizeContext, authorizeAndroid) { authorizeInner ->
                            if (!authorizeDisposable.isDisposed) {
                              authorizeCallback(
                                  when (authorizeInner) {
                                    is Left -> authorizeInner
                                    is Right -> {
                                      val authorizeNext = try {
                                        // authorizeInner's result is the WechatNetworkInput step.
                                        // It is adapted here so callers supply only the Boolean
                                        // flag.
                                        Right(ProcessorOps.lift(authorizeInner.value.result).let { network ->
                                          { flagSuccess: ProcessorSuccess<Boolean>, flagContext: AuthContext, flagAndroid: Context, flagCallback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit ->
                                            val input = try {
                                              // appId comes from the WechatInit captured in the
                                              // first stage and the flag from this call. For
                                              // example, init.appId "a" and flag true give
                                              // WechatNetworkInput("a", true).
                                              Right(WechatNetworkInput(init.appId, flagSuccess.result))
                                            } catch (e: Throwable) {
                                              Left(ProcessorException.wrap(e, flagSuccess.descriptors))
                                            }
                                            when (input) {
                                              is Left -> {
                                                flagCallback(Left(input.value))
                                                disposed
                                              }
                                              is Right -> network(flagSuccess.withResult(input.value), flagContext, flagAndroid, flagCallback)
                                            }
                                          }
                                        })
                                      } catch (e: Throwable) {
                                        // Errors from lifting the network step go to
                                        // authorizeCallback as Left, like a failed authorization.
                                        Left(e)
                                      }
                                      // On success, replaceResult puts the flag-taking
                                      // continuation in place of authorizeInner's result.
                                      when (authorizeNext) {
                                        is Left -> authorizeNext
                                        is Right -> replaceResult(authorizeInner, authorizeNext.value)
                                      }
                                    }
                                  }
                              )
                            }
                          })
                          // Disposing this marks it disposed, so a late authorize result is
                          // skipped at the isDisposed check.
                          authorizeDisposable
                        }
                      })
                    } catch (e: Throwable) {
                      Left(e)
                    }
                    when (next) {
                      is Left -> next
                      is Right -> replaceResult(inner, next.value)
                    }
                  }
                }
            )
          }
        })
        // The returned disposer covers only the instance step. Disposers returned by the
        // continuations must be disposed by their own callers.
        disposable
      }
    }

/**
 * Runs the WechatAuthorize step on an API and request pair. It then resolves to a continuation
 * that takes BindWechatCode and submits a BindOAuthCode with the received auth code.
 */
val bindOAuthFlow: (ProcessorSuccess<Pair<IWXAPI, WechatAuthorize>>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<BindWechatCode>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<BindOAuthCode.Response>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit =
    ProcessorOps.lift(WechatAuthorize).let { authorize ->
      { success, context, android, callback ->
        val disposable = CompositeDisposable()
        disposable.add(authorize(success, context, android) { inner ->
          if (!disposable.isDisposed) {
            callback(
                when (inner) {
                  is Left -> inner
                  is Right -> {
                    val next = try {
                      // resp is captured by the continuation below, so every call of it reuses the
                      // same authorization code.
                      val resp: SendAuthResp = inner.value.result
                      Right(ProcessorOps.lift(BindOAuthCode).let { bind ->
                        { codeSuccess: ProcessorSuccess<BindWechatCode>, codeContext: AuthContext, codeAndroid: Context, codeCallback: (Either<Throwable, ProcessorSuccess<BindOAuthCode.Response>>) -> Unit ->
                          val code = try {
                            // A BindWechatCode splits into appId, token and flag. These fill
                            // BindOAuthCode around the provider and the code from resp.
                            val (appId, token, flag) = codeSuccess.result
                            Right(BindOAuthCode("WECHAT", appId, resp.code, token, flag))
                          } catch (e: Throwable) {
                            Left(ProcessorException.wrap(e, codeSuccess.descriptors))
                          }
                          when (code) {
                            is Left -> {
                              codeCallback(Left(code.value))
                              // The validation failure has already been reported, so there is
                              // nothing to cancel.
                              disposed
                            }
                            is Right -> bind(codeSuccess.withResult(code.value), codeContext, codeAndroid, codeCallback)
                          }
                        }
                      })
                    } catch (e: Throwable) {
                      Left(e)
                    }
                    when (next) {
                      is Left -> next
                      is Right -> replaceResult(inner, next.value)
                    }
                  }
                }
            )
          }
        })
        // Returned before the authorization completes. Disposing it early means the continuation
        // is never delivered.
        disposable
      }
    }

/**
 * Forgets the cached API so that the next access creates it again.
 */
fun resetWechatApi() {
  wechatApiMemo.value = Memoization.NotInitialized
}

/**
 * Failures come back as Left: a null init on first use, or an exception from the SDK while the API
 * is created.
 */
fun initWechatApi(wechatInit: WechatInit?): Either<Throwable, IWXAPI> =
    try {
      Right(wechatApiMemo(wechatInit))
    } catch (e: Throwable) {
      Left(e)
    }

/**
 * Copies scope and state from the WechatAuthorize into a SendAuth.Req and sends it. The response
 * does not come back through this call.
 */
fun Pair<IWXAPI, WechatAuthorize>.sendAuth() {
  first.sendReq(SendAuth.Req().apply {
    val authorize = second
    scope = authorize.scope
    state = authorize.state
  })
}

/**
 * Each access builds fresh lambdas around this IWXAPI. The result resolves to a function that
 * takes WechatNetworkInput and runs initiateOAuthFlow.
 */
val IWXAPI.wechatApi: (ProcessorSuccess<WechatAuthorize>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<WechatNetworkInput>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit
  get() {
    val authorize = ProcessorOps.lift(WechatAuthorize)
    val sendAuthorization = ProcessorOps.lift { success: ProcessorSuccess<WechatAuthorize>, context: AuthContext, android: Context, callback: (Either<Throwable, ProcessorSuccess<SendAuthResp>>) -> Unit ->
      val mapped = try {
        val authorization = success.result
        // The install check runs before any request is sent. WechatNotInstalledException is
        // wrapped and reported as Left through the callback.
        if (!isWXAppInstalled()) {
          throw WechatNotInstalledException()
        }
        // The pair matches the input type that the WechatAuthorize processor takes in
        // bindOAuthFlow as well.
        Right(this@wechatApi to authorization)
      } catch (e: Throwable) {
        Left(ProcessorException.wrap(e, success.descriptors))
      }
      when (mapped) {
        is Left -> {
          callback(Left(mapped.value))
          disposed
        }
        is Right -> authorize(success.withResult(mapped.value), context, android, callback)
      }
    }
    return { success, context, android, callback ->
      val disposable = CompositeDisposable()
      disposable.add(sendAuthorization(success, context, android) { inner ->
        if (!disposable.isDisposed) {
          callback(
              when (inner) {
                is Left -> inner
                is Right -> {
                  val next = try {
                    val resp: SendAuthResp = inner.value.result
                    Right(ProcessorOps.lift(initiateOAuthFlow).let { initiate ->
                      { inputSuccess: ProcessorSuccess<WechatNetworkInput>, inputContext: AuthContext, inputAndroid: Context, inputCallback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit ->
                        val provider = try {
                          val (appId, flag) = inputSuccess.result
                          // The code from the SendAuthResp is combined with the caller's appId and
                          // flag. The provider is added later by initiateOAuthFlow.
                          Right(InitiateOAuthCodeWithoutProvider(appId, resp.code, flag))
                        } catch (e: Throwable) {
                          Left(ProcessorException.wrap(e, inputSuccess.descriptors))
                        }
                        when (provider) {
                          is Left -> {
                            inputCallback(Left(provider.value))
                            disposed
                          }
                          is Right -> initiate(inputSuccess.withResult(provider.value), inputContext, inputAndroid, inputCallback)
                        }
                      }
                    })
                  } catch (e: Throwable) {
                    Left(e)
                  }
                  when (next) {
                    is Left -> next
                    is Right -> replaceResult(inner, next.value)
                  }
                }
              }
          )
        }
      })
      // Cancels only the send and authorize step. The OAuth continuation handed back returns its
      // own disposer.
      disposable
    }
  }
