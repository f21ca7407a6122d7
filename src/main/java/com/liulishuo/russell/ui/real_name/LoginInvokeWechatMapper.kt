/*
 * Builds a WeChat login from an authorization-code OAuth input. apply casts the input and calls
 * startWechatLogin. That asks the API for authorization with the parent fragment's activity, hands
 * the resulting Single to the parent's trackAuthResult under "wechat", and pairs it with
 * NextType.wechat.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.InitiateOAuthCode
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * 根据微信授权进行登录
 */
internal class LoginInvokeWechatMapper<T : Any, R : Any> (
    private val api: LoginInvokeRxApi,
    private val parent: LoginInvokeLambda
) : Function<T, R> {

    /**
     * T must really be InitiateOAuthCode, or the first cast fails; R is only checked where the
     * caller uses the Pair.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T): R = startWechatLogin(t as InitiateOAuthCode) as R

    /**
     * The activity is fetched on each call, so the parent fragment must have one when this runs.
     */
    infix fun startWechatLogin(it: InitiateOAuthCode): Pair<Single<MaybeAuthenticationResult>, Login.NextType> =
        this@LoginInvokeWechatMapper.parent.trackAuthResult(
            api = api.authorizeWithCode(
                processorInput = it,
                context = parent.fragment.requireActivity()
            ),
            type = "wechat"
        ) to Login.NextType.wechat

}
