package com.liulishuo.russell.ui.real_name

import io.reactivex.disposables.Disposable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Disposes the previous value whenever a new one is assigned.
class DisposableObservable(
  private val initialValue: Disposable?,
  value: Disposable?
) : ObservableProperty<Disposable?>(value) {

  override fun afterChange(property: KProperty<*>, oldValue: Disposable?, newValue: Disposable?) {
    // Runs after the new value is stored, so the old one is disposed; a null previous value
    // disposes nothing.
    oldValue?.dispose()
  }
}
