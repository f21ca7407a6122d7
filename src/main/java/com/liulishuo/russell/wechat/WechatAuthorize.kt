/*
 * Runs one WeChat authorization: it listens on the shared auth result that RussellWXEventHandler
 * sets, sends the auth request, and passes the first non-null result once to the callback. The
 * returned disposable stops the listening.
 */
package com.liulishuo.russell.wechat

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.plusAssign
import com.tencent.mm.opensdk.openapi.IWXAPI

data class WechatAuthorize(
        val scope: String,
        val state: String
) {

    companion object: StepProcessor<Pair<IWXAPI, WechatAuthorize>, SendAuthResp>() {

        override val descriptor: Descriptor
            get() = Descriptor

        object Descriptor: com.liulishuo.russell.Descriptor

        override fun AuthContext.invoke(input: Pair<IWXAPI, WechatAuthorize>, android: Context, callback: (Either<Throwable, SendAuthResp>) -> Unit): () -> Unit {
            val disposable = CompositeDisposable()

            // Subscribing before sending means the step is already listening when a response can
            // arrive; the isDisposed check drops results that come after cancellation.
            disposable += RussellWXEventHandler.authResult.asSignal().subscribe { either ->
                if (!disposable.isDisposed) {
                    when (either) {
                        null -> Unit
                        else -> {
                            callback(either)
                            disposable()
                            // Resetting to null keeps this result from reaching a later
                            // authorization.
                            RussellWXEventHandler.authResult.value = null
                        }
                    }
                }
            }

            // A send failure is reported as Left, and listening stops.
            try {
                input.sendAuth()
            } catch (e: Exception) {
                callback(Left(e))
                disposable()
            }
            return disposable
        }
    }
}
