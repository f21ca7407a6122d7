/*
 * Turns any error from a follow-up step into success: the throwable is dropped and the stored
 * authentication result goes to the callback unchanged.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.Consumer

internal class OptionalDefaultUserErrorConsumer(
    private val callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit,
    private val result: MaybeAuthenticationResult
) :
    Consumer<Throwable> {

    override fun accept(e: Throwable) {
        callback(Right(result))
    }
}
