/*
 * Builds login processors for WeChat, QQ and Weibo whose app ids, scopes, state, redirect URL and
 * signature flag come from the stored PredefConstants. Each processor takes the previous step's
 * success, the auth and Android contexts and a result callback, and returns a cancel handle. Steps
 * are chained with ProcessorOps.andThen and zipInput; judging by the step types, zipInput pairs a
 * step's input with its output. The WeChat and QQ chains first get an SDK instance (IWXAPI or
 * Tencent) from the appId, then run the matching *Inited function with it. Constants are read each
 * time a step runs, not when the processor is built, so storeConstants affects later runs.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.ProcessorOps
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Scope
import com.liulishuo.russell.internal.disposed
import com.liulishuo.russell.qq.QQAuthorize
import com.liulishuo.russell.qq.QQNetworkInput
import com.liulishuo.russell.qq.TencentInit
import com.liulishuo.russell.qq.TencentInstance
import com.liulishuo.russell.qq.qqApi
import com.liulishuo.russell.qq.tencentOrError
import com.liulishuo.russell.wechat.WechatAuthorize
import com.liulishuo.russell.wechat.WechatInit
import com.liulishuo.russell.wechat.WechatInstance
import com.liulishuo.russell.wechat.WechatNetworkInput
import com.liulishuo.russell.wechat.wechatApi
import com.liulishuo.russell.wechat.initWechatApi
import com.liulishuo.russell.weibo.WeiboNetworkInput
import com.liulishuo.russell.weibo.weiboAuthFlow
import com.liulishuo.russell.withSuccess
import com.liulishuo.russell.zipInput
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.Tencent

/**
 * Predefined login processors for WeChat, QQ and Weibo, configured by the stored [PredefConstants].
 */
interface PredefStorage : Scope {

  /**
   * Runs WeChat login with an existing IWXAPI: the Boolean input flag goes through the authorize
   * step, and the resulting network processor receives a WechatNetworkInput built from the stored
   * appId and that same flag.
   */
  fun wechatProcessorInited(
      wxApi: IWXAPI
  ): (ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () ->
  Unit {
    // wechatApi supplies the step that turns a WechatAuthorize request into the network processor
    // consumed by the network step below.
    val api = wxApi.wechatApi
    // builds the authorize request from the stored scope and state; failures carry the input's descriptors
    val authorize = { last: ProcessorSuccess<Boolean>, context: AuthContext, android: Context,
                      callback: (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<WechatNetworkInput>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
      val request: Either<Throwable, WechatAuthorize> = try {
        val wechat = constants.wechat
        // Null and empty both fail; requireNotNull throws IllegalArgumentException, which the
        // catch below turns into a Left.
        val scope = requireNotNull(wechat.scope?.takeIf { it.isNotEmpty() }) { "Unable to load wechat scope" }
        val state = requireNotNull(wechat.state?.takeIf { it.isNotEmpty() }) { "Unable to load wechat state" }
        Right(WechatAuthorize(scope, state))
      } catch (e: Throwable) {
        Left(e)
      }
      when (request) {
        is Left -> {
          // Wrapping with the incoming success's descriptors ties the error to this chain's
          // earlier steps.
          callback(Left(ProcessorException.wrapCause(request.value, last.descriptors)))
          // No SDK call was started, so there is nothing to cancel and an already disposed handle
          // is returned.
          disposed()
        }
        is Right -> api(last.withResult(request.value), context, android, callback)
      }
    }
    // Receives the original flag paired with the network processor, e.g. (true, p), and calls p
    // with WechatNetworkInput(appId, true).
    val network = { last: ProcessorSuccess<Pair<Boolean, (ProcessorSuccess<WechatNetworkInput>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>,
                    context: AuthContext, android: Context,
                    callback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit ->
      val (flag, processor) = last.result
      val appId = requireNotNull(constants.wechat.appId?.takeIf { it.isNotEmpty() }) { "Unable to load wechat appId" }
      processor(last.withResult(WechatNetworkInput(appId, flag)), context, android, callback)
    }
    // Authorize runs first; its output is zipped with the original flag before the network step
    // sees it.
    return ProcessorOps.andThen(zipInput(authorize), network)
  }

  /**
   * Runs QQ authorization with an existing Tencent instance and hands back a network processor
   * that needs only the Boolean flag, because the appId for QQNetworkInput is filled in from the
   * stored constants when that processor runs.
   */
  fun qqProcessorInited(
      tencent: Tencent
  ): (ProcessorSuccess<QQAuthorize.Input>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit {
    // qqApi supplies the step that turns a QQAuthorize request into a processor over
    // QQNetworkInput.
    val api = qqApi(tencent)
    // builds the authorize request from the stored scope; failures carry the input's descriptors
    val authorize = { last: ProcessorSuccess<QQAuthorize.Input>, context: AuthContext, android: Context,
                      callback: (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<QQNetworkInput>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
      val request: Either<Throwable, QQAuthorize> = try {
        val input = last.result
        // Only the scope comes from constants; the caller supplies the QQAuthorize.Input.
        val scope = requireNotNull(constants.qq.scope?.takeIf { it.isNotEmpty() }) { "Unable to load qq scope" }
        Right(QQAuthorize(input, scope))
      } catch (e: Throwable) {
        Left(e)
      }
      when (request) {
        is Left -> {
          callback(Left(ProcessorException.wrapCause(request.value, last.descriptors)))
          disposed()
        }
        is Right -> api(last.withResult(request.value), context, android, callback)
      }
    }
    // replaces the produced network processor by one that takes the flag and builds the network input itself
    return { success: ProcessorSuccess<QQAuthorize.Input>, context: AuthContext, android: Context,
             callback: (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
      val disposable = CompositeDisposable()
      // The authorize handle goes into the composite so the caller can cancel it; a result
      // arriving after disposal is dropped by the isDisposed check.
      disposable.add(authorize(success, context, android) { inner ->
        if (!disposable.isDisposed) {
          val mapped: Either<Throwable, (ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit> = try {
            when (inner) {
              is Left -> inner
              is Right -> {
                // This processor expects a full QQNetworkInput; the lambda built next adapts it to
                // a Boolean input.
                val network = inner.value.result
                Right({ last: ProcessorSuccess<Boolean>, authContext: AuthContext, androidContext: Context,
                        networkCallback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit ->
                  val request: Either<Throwable, QQNetworkInput> = try {
                    val flag = last.result
                    // The appId is read only when the wrapper runs, so a missing or
                    // whitespace-only value fails that later call, not the authorization.
                    val appId = requireNotNull(constants.qq.appId?.takeUnless { it.isBlank() }) { "Unable to load qq appId" }
                    Right(QQNetworkInput(appId, flag))
                  } catch (e: Throwable) {
                    Left(e)
                  }
                  when (request) {
                    is Left -> {
                      // Same error handling as the authorize step: descriptors attached, disposed
                      // handle returned.
                      networkCallback(Left(ProcessorException.wrapCause(request.value, last.descriptors)))
                      disposed()
                    }
                    is Right -> network(last.withResult(request.value), authContext, androidContext, networkCallback)
                  }
                })
              }
            }
          } catch (e: Throwable) {
            // Any throw while building the wrapper becomes a Left instead of escaping from inside
            // the SDK callback.
            Left(e)
          }
          // On success, inner.withSuccess puts the wrapper in place of the original network
          // processor as the result.
          callback(
              when (mapped) {
                is Left -> mapped
                is Right -> inner.withSuccess(mapped.value)
              }
          )
        }
      })
      // The composite is the caller's handle; disposing it disposes the authorize handle added
      // above and silences late callbacks.
      disposable
    }
  }

  /**
   * Full QQ chain: reads the appId, passes it to TencentInstance to obtain a Tencent, pairs that
   * with the original QQAuthorize.Input and runs qqProcessorInited.
   */
  fun qqAuthorizeProcessor(): (ProcessorSuccess<QQAuthorize.Input>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit {
    val appIdProcessor = { last: ProcessorSuccess<QQAuthorize.Input>, context: AuthContext, android: Context,
                           callback: (Either<Throwable, ProcessorSuccess<String>>) -> Unit ->
      val appId: Either<Throwable, String> = try {
        // takeUnless isBlank rejects whitespace-only ids as well as null or empty ones.
        Right(requireNotNull(constants.qq.appId?.takeUnless { it.isBlank() }) { "Unable to load qq appId" })
      } catch (e: Throwable) {
        Left(e)
      }
      callback(
          when (appId) {
            is Right -> Right(last.withResult(appId.value))
            is Left -> appId
          }
      )
      disposed()
    }
    // zipInput delivers the original input together with the Tencent produced from the appId.
    val inited = { last: ProcessorSuccess<Pair<QQAuthorize.Input, Tencent>>, context: AuthContext, android: Context,
                   callback: (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
      val (input, tencent) = last.result
      qqProcessorInited(tencent)(last.withResult(input), context, android, callback)
    }
    return ProcessorOps.andThen(zipInput(ProcessorOps.andThen(appIdProcessor, TencentInstance)), inited)
  }

  /**
   * Full WeChat chain from a Boolean flag: builds a WechatInit from the stored appId and
   * checkSignature plus the Android context, gets an IWXAPI from WechatInstance, and runs
   * wechatProcessorInited with that API and the original flag.
   */
  fun wechatNetworkProcessor(): (ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () ->
  Unit {
    val initProcessor = { last: ProcessorSuccess<Boolean>, context: AuthContext, android: Context,
                          callback: (Either<Throwable, ProcessorSuccess<WechatInit>>) -> Unit ->
      val init: Either<Throwable, ProcessorSuccess<WechatInit>> = try {
        val wechat = constants.wechat
        val appId = requireNotNull(wechat.appId?.takeUnless { it.isBlank() }) { "Unable to load wechat appId" }
        // Uses the step's Android context and the stored checkSignature, unlike initWechat, which
        // passes false.
        Right(last.withResult(WechatInit(appId, wechat.checkSignature, android)))
      } catch (e: Throwable) {
        Left(e)
      }
      callback(init)
      disposed()
    }
    val inited = { last: ProcessorSuccess<Pair<Boolean, IWXAPI>>, context: AuthContext, android: Context,
                   callback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit ->
      val (flag, wxApi) = last.result
      wechatProcessorInited(wxApi)(last.withResult(flag), context, android, callback)
    }
    return ProcessorOps.andThen(zipInput(ProcessorOps.andThen(initProcessor, WechatInstance)), inited)
  }

  /**
   * Weibo login from an Activity: installs the SDK when needed, runs weiboAuthFlow, and returns,
   * as the QQ variant does, a network processor that needs only the Boolean flag.
   */
  fun weiboProcessor(): (ProcessorSuccess<Activity>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit) -> () -> Unit {
    val authFlow = weiboAuthFlow
    // installs the Weibo SDK from the stored constants unless it is already initialised
    val install = { last: ProcessorSuccess<Activity>, context: AuthContext, android: Context,
                    callback: (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<WeiboNetworkInput>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
      val checked: Either<Throwable, Activity> = try {
        val activity = last.result
        try {
          // checkInit throwing an Exception is taken to mean the SDK is not installed; only then
          // are Weibo constants read, so an installed SDK needs no stored values here.
          WbSdk.checkInit()
        } catch (e: Exception) {
          val weibo = constants.weibo
          val appId = requireNotNull(weibo.appId?.takeUnless { it.isBlank() }) { "Unable to load weibo appId" }
          // All three of appId, scope and redirectUrl are required; a missing one throws out of
          // the inner catch and the outer catch turns it into a Left.
          val scope = requireNotNull(weibo.scope?.takeIf { it.isNotEmpty() }) { "Unable to load weibo scope" }
          val redirectUrl = requireNotNull(weibo.redirectUrl?.takeIf { it.isNotEmpty() }) {
            "Unable to load weibo redirectUrl"
          }
          // The Activity serves both as the install target and as the AuthInfo context.
          WbSdk.install(
              activity,
              AuthInfo(activity, appId, redirectUrl, scope)
          )
        }
        Right(activity)
      } catch (e: Throwable) {
        Left(e)
      }
      when (checked) {
        is Left -> {
          callback(Left(ProcessorException.wrapCause(checked.value, last.descriptors)))
          disposed()
        }
        is Right -> authFlow(last.withResult(checked.value), context, android, callback)
      }
    }
    // replaces the produced network processor by one that takes the flag and builds the network input itself
    return { success: ProcessorSuccess<Activity>, context: AuthContext, android: Context,
             callback: (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit ->
      val disposable = CompositeDisposable()
      disposable.add(install(success, context, android) { inner ->
        if (!disposable.isDisposed) {
          val mapped: Either<Throwable, (ProcessorSuccess<Boolean>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit> = try {
            when (inner) {
              is Left -> inner
              is Right -> {
                // This is the network processor produced by weiboAuthFlow, still expecting a full
                // WeiboNetworkInput.
                val network = inner.value.result
                Right({ last: ProcessorSuccess<Boolean>, authContext: AuthContext, androidContext: Context,
                        networkCallback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit ->
                  val request: Either<Throwable, WeiboNetworkInput> = try {
                    val flag = last.result
                    // getAuthInfo may throw or return null; either case falls back to the stored
                    // appId.
                    val appKey: Either<Throwable, String?> = try {
                      Right(WbSdk.getAuthInfo()?.appKey)
                    } catch (e: Throwable) {
                      Left(e)
                    }
                    // the installed SDK's key wins over the stored appId
                    val appId = requireNotNull(
                        when (appKey) {
                          is Right -> appKey.value
                          is Left -> null
                        } ?: constants.weibo.appId?.takeIf { it.isNotEmpty() }
                    ) { "Unable to load weibo appId" }
                    // E.g. SDK key "k" with stored "s" gives WeiboNetworkInput("k", flag); with no
                    // SDK key, "s" is used, and the stored value only has to be non-empty.
                    Right(WeiboNetworkInput(appId, flag))
                  } catch (e: Throwable) {
                    Left(e)
                  }
                  when (request) {
                    is Left -> {
                      // Same wrapping as the other steps, so the failure carries this flag step's
                      // descriptors.
                      networkCallback(Left(ProcessorException.wrapCause(request.value, last.descriptors)))
                      disposed()
                    }
                    is Right -> network(last.withResult(request.value), authContext, androidContext, networkCallback)
                  }
                })
              }
            }
          } catch (e: Throwable) {
            Left(e)
          }
          // As in the QQ variant, the wrapper replaces the original network processor in the
          // delivered success.
          callback(
              when (mapped) {
                is Left -> mapped
                is Right -> inner.withSuccess(mapped.value)
              }
          )
        }
      })
      // Disposing this handle disposes the install/auth flow and suppresses its late callback.
      disposable
    }
  }

  // consume lib initializers and return error or value
  fun initQq(context: Context): Either<Throwable, Tencent> {
    // A missing or blank appId short-circuits to a Left before tencentOrError is called; otherwise
    // its result, Tencent or error, is returned as is.
    val init: Either<Throwable, TencentInit> = try {
      Right(
          TencentInit(
              requireNotNull(constants.qq.appId?.takeUnless { it.isBlank() }) { "Unable to load qq appId" },
              context
          )
      )
    } catch (e: Throwable) {
      Left(e)
    }
    return when (init) {
      is Left  -> init
      is Right -> tencentOrError(init.value)
    }
  }

  // consume lib initializers and return error or value
  fun initWechat(context: Context): Either<Throwable, IWXAPI> {
    // checkSignature is always false here, unlike wechatNetworkProcessor, which uses the stored
    // value; initWechatApi produces the result.
    val init: Either<Throwable, WechatInit> = try {
      Right(
          WechatInit(
              requireNotNull(constants.wechat.appId?.takeUnless { it.isBlank() }) { "Unable to load wechat appId" },
              false,
              context
          )
      )
    } catch (e: Throwable) {
      Left(e)
    }
    return when (init) {
      is Left  -> init
      is Right -> initWechatApi(init.value)
    }
  }

  /**
   * These defaults read and write the companion's delegate, so every PredefStorage that does not
   * override them shares one store.
   */
  fun storeConstants(constants: PredefConstants): Unit = delegate.storeConstants(constants)
  val constants: PredefConstants get() = delegate.constants

  /**
   * Abstract redeclares both members as abstract, so an implementation must supply its own storage
   * rather than forward to delegate, which would loop if that implementation were itself the
   * delegate.
   */
  interface Abstract : PredefStorage {
    override fun storeConstants(constants: PredefConstants)
    override val constants: PredefConstants
  }

  // in-memory storage, the default delegate
  object Static : Abstract {
    /**
     * Holds the last stored constants, starting from a default PredefConstants(); Static's own
     * processors read this directly, not the delegate.
     */
    var currentConstants = PredefConstants()

    override fun storeConstants(constants: PredefConstants) {
      currentConstants = constants
    }

    override val constants: PredefConstants get() = currentConstants
  }

  /**
   * The companion is itself a PredefStorage, so calls such as PredefStorage.weiboProcessor() use
   * whichever delegate is set when the steps run.
   */
  companion object : PredefStorage {
    /**
     * Reassigning switches where every non-overriding PredefStorage, the companion included,
     * stores and reads constants; values held in Static are not carried over.
     */
    var delegate: Abstract = Static as Abstract
  }
}
