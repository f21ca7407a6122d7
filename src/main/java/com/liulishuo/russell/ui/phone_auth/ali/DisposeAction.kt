/*
 * Wraps an RxJava Disposable as a no-argument function, so calling it disposes the Disposable.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.disposables.Disposable

class DisposeAction(private val disposable: Disposable) : () -> Unit {
    fun dispose() {
        disposable.dispose()
    }
    override operator fun invoke() = dispose()
}
