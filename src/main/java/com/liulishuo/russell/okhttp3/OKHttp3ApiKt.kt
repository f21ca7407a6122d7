/*
 * Adapts OkHttp callbacks to Either listeners: the body text arrives as Right and failures as
 * Left. A disposable is handed out before the call so the listener can be detached. Response
 * results, but not onFailure errors, are also copied to the optional globalCallback. An AuthEnv
 * helper builds the refresh-token interceptor.
 */
package com.liulishuo.russell.okhttp3

import android.content.Context
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.plusAssign
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

private const val TAG = "RussellActivator"

/**
 * Optional extra observer of response results. It is volatile because OkHttp may invoke callbacks
 * on its own threads.
 */
@Volatile
internal var globalCallback: ((Either<Throwable, String?>) -> Unit)? = null

/**
 * Wraps this listener in an OkHttp [Callback]. Disposing clears the listener,
 * so results arriving afterwards are dropped.
 */
internal fun ((Either<Throwable, String?>) -> Unit).createCallback(
        dispose: (() -> Unit) -> Unit): Callback {
    val disposable = CompositeDisposable()
    // The disposable reaches the caller before the Callback exists, so disposal works even before
    // the request runs.
    dispose(disposable)
    return object : Callback {
        @Volatile
        var callback: ((Either<Throwable, String?>) -> Unit)? = this@createCallback

        init {
            disposable += { callback = null }
        }


        override fun onFailure(call: Call, e: IOException) {
            callback?.invoke(Left(e))
        }


        override fun onResponse(call: Call, response: Response) {
            // Once the listener is cleared, the body is not read and nothing is forwarded, not
            // even to globalCallback.
            callback?.let { callback: (Either<Throwable, String?>) -> Unit ->
                val result = try {
                    Right(response.body()?.string())
                } catch (e: Throwable) {
                    Left(e)
                }
                globalCallback?.invoke(result)
                callback.invoke(result)
            }
        }
    }
}

fun AuthEnv.createRefreshTokenInterceptor(
        handler: RussellRefreshTokenHandler, context: Context): RussellRefreshTokenInterceptor {

    return RussellRefreshTokenInterceptor(context, handler, this)
}
