/*
 * Sends a POST to the unbind-account API with the provider in the body and the caller's headers,
 * and reports the outcome as an Either. The companion is the processor: it builds the request, and
 * its callback passes a network failure through and converts a received BaseResponse with
 * toEither. Descriptor names the processor by its API path.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.AuthNetwork
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.toEither

@Keep
internal data class UnBindAccount(
        val provider: String,
        val headers: Map<String, String>
) : WithProcessor<UnBindAccount, BaseResponse> by WithProcessor.of(Companion) {
    /**
     * Request body; the provider is its only field, and headers travel separately in the request
     * params.
     */
    @Keep
    data class Params(val provider: String)

    companion object : StepProcessor<UnBindAccount, BaseResponse>() {
        override val descriptor: Descriptor = Descriptor

        /**
         * Read from Russell.Api when the companion is initialized, then shared by invoke and
         * Descriptor.
         */
        val api: String = Russell.Api.unbindAccount

        override fun AuthContext.invoke(
                input: UnBindAccount,
                android: Context,
                callback: (Either<Throwable, BaseResponse>) -> Unit
        ): () -> Unit {
            val api = api
            val params = Params(input.provider)
            val headers = input.headers
            // Only Right responses go through toEither; Left network failures reach callback
            // unchanged.
            val g: (Either<Throwable, BaseResponse>) -> Unit = {
                callback(when (it) {
                    is Left -> it
                    is Right -> it.value.toEither()
                })
            }
            // The request's cancel handle is added to the composite, so the returned function
            // cancels it together with anything AuthFlowCallback adds to the same disposable.
            return CompositeDisposable().also { disposable ->
                disposable.addOrDispose(
                        network.request(
                                AuthNetwork.Params("POST", baseURL + api, emptyMap(), headers, params, BaseResponse::class.java),
                                android,
                                AuthFlowCallback(disposable, this, api, headers, params, android, g))
                )
            }
        }
    }

    object Descriptor : com.liulishuo.russell.Descriptor {
        override fun toString(): String {
            return "Processor for at ${UnBindAccount.api}"
        }
    }

}
