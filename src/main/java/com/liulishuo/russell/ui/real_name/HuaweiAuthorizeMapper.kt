/*
 * Turns a Unit trigger into an Observable that runs Huawei authorization and maps its outcome into
 * an Either holding either an error or an implicit OAuth start.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.ui.HuaweiAuthorization

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.Unit

internal class HuaweiAuthorizeMapper(
    private val auth: HuaweiLoginAuth,
    private val scope: HuaweiLoginScope
) : Function<Unit, Observable<Either<Throwable, InitiateOAuthImplicit>>> {
    override fun apply(it: Unit): Observable<Either<Throwable, InitiateOAuthImplicit>> {
        return with(auth) {
            // Runs with auth as the receiver; requireActivity throws if the fragment is not
            // attached to an activity.
            HuaweiAuthorization.toSingle(
                scope.owner.fragment.requireActivity(),
                scope.owner.fragment.requireActivity()
            )
        }.toObservable().map {
            scope.owner.thisWith.toOAuthImplicit(it)
        }
    }
}
