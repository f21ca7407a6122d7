package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.Consumer

internal class OptionalDefaultUserErrorConsumer(
    private val owner: OptionalDefaultUserStep,
    private val result: MaybeAuthenticationResult
) :
    Consumer<Throwable> {

    /**
     * A failed status lookup is not an auth error: the login result is still returned as a
     * success.
     */
    override fun accept(e: Throwable) {
        owner.outer.callback(Right(result))
    }
}
