/*
 * Forwards a result to the wrapped callback only while the shared CompositeDisposable is not yet
 * disposed. Once it is disposed, each later result is dropped without notice.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class GetDisposableCallback2(
    private val disposable: CompositeDisposable, 
    private val thisGet: AuthContext, 
    private val api: String, 
    private val queries: Map<*, *>?, 
    private val headers: Map<*, *>?, 
    private val android: Context, 
    private val callback: (Either<Throwable, Any?>) -> Unit
) : Function1<Either<Throwable, Any?>, Unit> {
	override operator fun invoke(it: Either<Throwable, Any?>) {
		// The check runs at delivery time, so disposing before a result arrives suppresses that
		// result.
		if (!disposable.isDisposed) callback(it)
	}
}
