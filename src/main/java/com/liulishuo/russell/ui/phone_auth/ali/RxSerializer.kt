/*
 * Declares a disposable contract for passing Singles through serialize.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.Single
import io.reactivex.disposables.Disposable

interface RxSerializer<T> : Disposable {
  fun serialize(single: Single<T>, unconditionally: Boolean = false): Single<T>
}
