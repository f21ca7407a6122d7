/*
 * Turns an implicit OAuth start into the next login step: authorizeWithImplicit runs against the
 * fragment's activity, trackAuthResult wraps the resulting Single under the key "huawei", and the
 * pair also carries Login.NextType.huawei.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.MaybeAuthenticationResult

import io.reactivex.Single
import io.reactivex.functions.Function

internal class HuaweiLoginStepMapper(
    private val auth: HuaweiLoginAuth,
    private val scope: HuaweiLoginScope
) : Function<InitiateOAuthImplicit, Pair<Single<MaybeAuthenticationResult>, Login.NextType>> {
    override fun apply(it: InitiateOAuthImplicit): Pair<Single<MaybeAuthenticationResult>, Login.NextType> {
        val result = authorizeWithImplicit(auth, it, scope.owner.fragment.requireActivity())
        return scope.trackAuthResult(result, "huawei") to Login.NextType.huawei
    }
}
