/*
 * Gathers RxJava disposables in one CompositeDisposable so they can be disposed together.
 */
package com.liulishuo.sprout.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

@Deprecated("use AbstractPresenter instead")
abstract class DisposableManager {
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * clear disposes the current items but leaves the container open, so addDisposable still works
     * after it.
     */
    fun clearDisposables() {
        compositeDisposable.clear()
    }
}
