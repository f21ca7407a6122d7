/*
 * Property delegate for a CompositeDisposable, built on Kotlin's ObservableProperty so that
 * afterChange runs after each assignment.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.disposables.CompositeDisposable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Disposes the previous value whenever a new one is assigned
class DisposeOnChange(private val initialValue: CompositeDisposable?,
                      value: CompositeDisposable) :
    ObservableProperty<CompositeDisposable>(value) {
    override fun afterChange(property: KProperty<*>,
                             oldValue: CompositeDisposable,
                             newValue: CompositeDisposable) {
        // This runs after the new value is stored, so assigning the same instance again disposes
        // the current value.
        oldValue.dispose()
    }
}
