/*
 * Passes each Either result to the wrapped callback only while the shared CompositeDisposable is
 * not yet disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class PostCallback17(private val disposable: CompositeDisposable, private val context: AuthContext, private val api: String, private val headers: Map<*,*>, private val input: Any, private val androidContext: Context, private val callback: (Either<Throwable, Any?>) -> Unit) : (Either<Throwable, Any?>) -> Unit {
  override fun invoke(it: Either<Throwable, Any?>) {
    // Checked on every call, so disposing later drops any result still in flight.
    if (!disposable.isDisposed) {
      callback(it)
    }
  }
}
