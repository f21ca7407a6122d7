package com.liulishuo.sprout

import com.liulishuo.sprout.base.BasePresenter
import com.liulishuo.sprout.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the presenters: holds the view, and disposes the subscriptions handed to autoDispose
 * when it is released.
 */
abstract class AbstractPresenter(protected val baseView: BaseView<*>) : BasePresenter {

    private val disposables = CompositeDisposable()

    /**
     * Handed-in subscriptions are disposed on release.
     */
    fun autoDispose(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun start() {
    }

    override fun release() {
        // clear, not dispose: the composite stays usable, so autoDispose still works after
        // release.
        disposables.clear()
    }
}
