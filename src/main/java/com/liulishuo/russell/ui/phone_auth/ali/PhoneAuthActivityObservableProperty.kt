/*
 * Holds a `Disposable` in a delegated property and disposes the previous value each time a new one
 * is assigned.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.disposables.Disposable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PhoneAuthActivityObservableProperty(private val initialValue: Disposable?, value: Disposable?) : ObservableProperty<Disposable?>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Disposable?, newValue: Disposable?) {
        oldValue?.dispose()
    }
}
