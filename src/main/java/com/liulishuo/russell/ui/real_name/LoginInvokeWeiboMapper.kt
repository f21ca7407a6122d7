/*
 * Builds a Weibo login from an implicit OAuth input. apply casts the input and calls
 * startWeiboLogin. That asks the API for authorization with the parent fragment's activity, hands
 * the resulting Single to the parent's trackAuthResult under "weibo", and pairs it with
 * NextType.weibo.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * 根据微博授权进行登录
 */
internal class LoginInvokeWeiboMapper<T : Any, R : Any> (
    private val api: LoginInvokeRxApi,
    private val parent: LoginInvokeLambda
) : Function<T, R> {

    /**
     * T must really be InitiateOAuthImplicit, or the first cast fails; R is only checked where the
     * caller uses the Pair.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T): R = startWeiboLogin(t as InitiateOAuthImplicit) as R

    /**
     * The activity is fetched on each call, so the parent fragment must have one when this runs.
     */
    infix fun startWeiboLogin(it: InitiateOAuthImplicit): Pair<Single<MaybeAuthenticationResult>, Login.NextType> =
        this@LoginInvokeWeiboMapper.parent.trackAuthResult(
            api = api.authorizeWithImplicit(
                processorInput = it,
                context = parent.fragment.requireActivity()
            ),
            type = "weibo"
        ) to Login.NextType.weibo

}
