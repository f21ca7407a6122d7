/*
 * Starts third-party login or account-binding flows for Huawei, WeChat, Weibo and QQ as extension
 * functions on the platform SDK objects or on Android components. Each function wraps a flow or
 * processor into an API object with internalGenericApi1 or internalGenericApi2, attaching the
 * caller's callback and this interface as context. It then drives the first steps right away and
 * returns that object. Configuration comes from constants, and a missing value or an unattached
 * fragment is caught with Either.catch and sent to the callback as Left rather than escaping to
 * the caller.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.BindOAuthCode
import com.liulishuo.russell.InitiateOAuthImplicitWithoutProvider
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.api.generic.GenericApi0
import com.liulishuo.russell.api.generic.internalGenericApi1
import com.liulishuo.russell.api.generic.internalGenericApi2
import com.liulishuo.russell.huawei.huaweiAuthFlow
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.wechat.BindWechatCode
import com.liulishuo.russell.wechat.WechatAuthorize
import com.liulishuo.russell.wechat.bindOAuthFlow
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.Tencent

interface PredefApi: AuthContext, PredefStorage {

    fun Context.loginHuawei(
        uid: String,
        accessToken: String,
        useSso: Boolean = false,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
    ): GenericApi0 {
        // The API is built before the app id is read, so the missing-id branch has a live flow
        // that it must cancel.
        val api = huaweiAuthFlow.internalGenericApi1(
            context = this@PredefApi,
            callback = callback
        )
        // the flow is cancelled before failing when no app id is configured
        when (val appIdEither = Either.catch { constants.huawei.appId ?: run { api.cancel(); throw IllegalArgumentException("Unable to load huawei app id") } }) {
            is Left -> callback(Left(appIdEither.value))
            is Right -> api.step1(InitiateOAuthImplicitWithoutProvider(appIdEither.value, accessToken, uid, useSso), this)
        }
        // The same object is returned whether or not step1 ran, so on a missing app id the caller
        // gets an already-cancelled API after the callback has received Left.
        return api
    }

    fun IWXAPI.bindWechat(
        token: String,
        useSso: Boolean = false,
        context: Context,
        callback: (Either<Throwable, BindOAuthCode.Response>) -> Unit
    ): GenericApi0 {
        // All three values are read inside one Either.catch, so the first null stops the reading.
        // For example, with appId set and state null, the result is Left with the state message
        // and scope is never checked.
        val params = Either.catch {
            val wechat = constants.wechat
            val appId = wechat.appId ?: throw IllegalArgumentException("could not get wechat appId")
            val state = wechat.state ?: throw IllegalArgumentException("could not get wechat state")
            val scope = wechat.scope ?: throw IllegalArgumentException("could not get wechat scope")
            listOf(appId, state, scope)
        }
        return when (params) {
            is Left -> {
                callback(Left(params.value))
                // No flow is created on this path. The callback has already received Left, and an
                // empty GenericApi0 is returned so the return type stays the same.
                GenericApi0.create {}
            }
            is Right -> {
                val (appId, state, scope) = params.value
                bindOAuthFlow.internalGenericApi2(
                    context = this@PredefApi,
                    callback = callback
                ).apply {
                    // step1 authorizes through the receiver IWXAPI with the configured scope and
                    // state. step2 then submits the bind request with the app id and caller token.
                    // Both are issued back to back on the new API, step1 first.
                    this.step1(
                        Pair(this@bindWechat, WechatAuthorize(scope, state)),
                        context
                    )
                    this.step2(
                        BindWechatCode(appId, token, useSso),
                        context
                    )
                }
            }
        }
    }

    fun Activity.loginWeibo(
        useSso: Boolean = false,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
    ): PredefWeiboApi {
        // The processor is wrapped with next = null. authorize and then deliverResult are called
        // with the receiver Activity before the wrapper is returned.
        val api = weiboProcessor().internalGenericApi2(
            context = this@PredefApi,
            next = null,
            callback = callback
        )
        val predef = PredefWeiboApi(api)
        predef.authorize(this)
        predef.deliverResult(useSso, this)
        return predef
    }

    fun IWXAPI.login(
        useSso: Boolean = false,
        context: Context,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
    ): PredefWechatApi {
        // This variant uses a processor initialised with the receiver IWXAPI, whereas loginWechat
        // below needs only a Context.
        val api = wechatProcessorInited(this).internalGenericApi1(
            context = this@PredefApi,
            callback = callback
        )
        val predef = PredefWechatApi(api)
        predef.authorize(useSso, context)
        return predef
    }

    fun Context.loginWechat(
        useSso: Boolean = false,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
    ): PredefWechatApi {
        val api = wechatNetworkProcessor().internalGenericApi1(
            context = this@PredefApi,
            callback = callback
        )
        val predef = PredefWechatApi(api)
        predef.authorize(useSso, this)
        return predef
    }

    fun Tencent.login(
        fragment: Fragment,
        useSso: Boolean = false,
        useWeb: Boolean = false,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
    ): PredefQQApi {
        val api = qqProcessorInited(this).internalGenericApi2(
            context = this@PredefApi,
            next = null,
            callback = callback
        )
        val predef = PredefQQApi(api)
        // When the fragment is not attached, its context is null. The callback then gets Left, and
        // the wrapper is returned without authorize or deliverResult having run.
        when (val context = Either.catch { fragment.context ?: throw IllegalArgumentException("Trying to login via qq when fragment is not attached to a context") }) {
            is Left -> callback(Left(context.value))
            is Right -> {
                predef.authorize(fragment, useSso, context.value)
                predef.deliverResult(useWeb, context.value)
            }
        }
        return predef
    }

    fun Tencent.login(
        activity: Activity,
        useSso: Boolean = false,
        useWeb: Boolean = false,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
    ): PredefQQApi {
        // The Activity overload needs no attachment check because the activity itself is passed to
        // both authorize and deliverResult.
        val api = qqProcessorInited(this).internalGenericApi2(
            context = this@PredefApi,
            next = null,
            callback = callback
        )
        val predef = PredefQQApi(api)
        predef.authorizeFromActivity(activity, useSso)
        predef.deliverResult(useWeb, activity)
        return predef
    }

    fun Activity.loginQQ(
        useSso: Boolean = false,
        useWeb: Boolean = false,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
    ): PredefQQApi {
        // Unlike the Tencent.login overloads, this one uses qqAuthorizeProcessor, so no Tencent
        // instance is supplied.
        val api = qqAuthorizeProcessor().internalGenericApi2(
            context = this@PredefApi,
            next = null,
            callback = callback
        )
        val predef = PredefQQApi(api)
        predef.authorizeFromActivity(this, useSso)
        predef.deliverResult(useWeb, this)
        return predef
    }

    fun Fragment.loginQQ(
        useSso: Boolean = false,
        useWeb: Boolean = false,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
    ): PredefQQApi {
        val api = qqAuthorizeProcessor().internalGenericApi2(
            context = this@PredefApi,
            next = null,
            callback = callback
        )
        val predef = PredefQQApi(api)
        return predef.also {
            // This follows the same attachment check as Tencent.login with a fragment, but uses
            // the receiver fragment. Left goes to the callback and the untouched wrapper is still
            // returned.
            when (val context = Either.catch { this@loginQQ.context ?: throw IllegalArgumentException("Trying to login qq before fragment is attached to a context") }) {
                is Left -> callback(Left(context.value))
                is Right -> {
                    predef.authorize(this@loginQQ, useSso, context.value)
                    predef.deliverResult(useWeb, context.value)
                }
            }
        }
    }
}
