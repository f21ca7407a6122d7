/*
 * Builds a cancellable handle: create hands the setup function a CompositeDisposable that cancel
 * later invokes.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.internal.CompositeDisposable

interface GenericApi0 {
    fun cancel()

    companion object {
        fun create(f: (CompositeDisposable) -> Unit): GenericApi0 = object : GenericApi0 {
            val disposable = CompositeDisposable()
            override fun cancel() = disposable()
        }.also {
            f(it.disposable)
        }
    }
}
