package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.ui.real_name.Login.Behavior
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class LoginErrorHandler(private val behavior: Behavior,
                                 private val flowable: Flowable<*>,
                                 private val chain: LoginChain,
                                 private val observable: Observable<*>) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Errors are always reported with platform "0", whatever the next type.
        chain.outer.fragment.tracker.action("login_error", mapOf("login_platform" to "0"))
        behavior.handleError(chain.outer.fragment, throwable)
    }

}
