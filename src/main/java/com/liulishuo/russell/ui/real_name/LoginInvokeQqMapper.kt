/*
 * Builds a QQ login from an implicit OAuth input. apply casts the input and calls startQqLogin.
 * That asks the API for authorization with the parent fragment's activity, hands the resulting
 * Single to the parent's trackAuthResult under "qq", and pairs it with NextType.qq.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * 根据 QQ 授权进行登录
 */
internal class LoginInvokeQqMapper<T : Any, R : Any> (
    private val api: LoginInvokeRxApi,
    private val parent: LoginInvokeLambda
) : Function<T, R> {

    /**
     * T must really be InitiateOAuthImplicit, or the first cast fails; R is only checked where the
     * caller uses the Pair.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T): R = startQqLogin(t as InitiateOAuthImplicit) as R

    /**
     * The activity is fetched on each call, so the parent fragment must have one when this runs.
     */
    infix fun startQqLogin(it: InitiateOAuthImplicit): Pair<Single<MaybeAuthenticationResult>, Login.NextType> =
        this@LoginInvokeQqMapper.parent.trackAuthResult(
            api = api.authorizeWithImplicit(
                processorInput = it,
                context = parent.fragment.requireActivity()
            ),
            type = "qq"
        ) to Login.NextType.qq

}
