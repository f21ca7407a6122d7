/*
 * RxJava Function that pairs each incoming Intent with the result fixed at construction, giving
 * Pair(result, intent) with the result first.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.internal.Either
import io.reactivex.functions.Function

private class PairWithIntent(
    private val result: Either<BindMobileResult, AuthenticationResult>
) : Function<Intent, Pair<Either<BindMobileResult, AuthenticationResult>, Intent>> {
    override fun apply(it: Intent) = result to it
}
