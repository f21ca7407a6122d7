/*
 * Signs a user out by sending a POST to the sign-out API and delivering the resulting BaseResponse
 * as an Either. The data class carries the request fields and delegates its processor role to its
 * companion. The companion builds the network call with the input wrapped in Params as the body,
 * then maps both network failures and error responses to Left. The returned CompositeDisposable
 * holds the request's disposer and is also handed to AuthFlowCallback.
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
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@Keep
data class SignOut(
    val appId: AppIdKind,
    val token: String,
    val refreshToken: String
) : WithProcessor<SignOut, BaseResponse> by WithProcessor.of(SignOut) {

    object Descriptor : com.liulishuo.russell.Descriptor {

        override fun toString(): String = "Processor for at $api"
    }

    @Keep
    data class Params(val signOutParams: SignOut)

    companion object : StepProcessor<SignOut, BaseResponse>() {

        val api: String = Russell.Api.signOut

        override val descriptor: Descriptor = Descriptor

        /**
         * 登出：向登出接口发送 POST 请求，并把响应体转换为 Either
         */
        override fun AuthContext.invoke(
            input: SignOut,
            android: Context,
            callback: (Either<Throwable, BaseResponse>) -> Unit
        ): (() -> Unit) {
            // A Left from the network passes through unchanged, but a Right body still goes
            // through toEither, so a response that toEither treats as an error reaches the caller
            // as a Left.
            val mappedCallback: (Either<Throwable, BaseResponse>) -> Unit = {
                val mappedEither = when (it) {
                    is Left -> it
                    is Right -> it.value.toEither()
                }
                callback(mappedEither)
            }

            val method = "POST"
            // Plain concatenation: baseURL and api are joined with no separator added.
            val urlString = "$baseURL${api}"
            val headers = mapOf<String, String>()

            return CompositeDisposable().also {
                it.addOrDispose(
                    network.request(
                        AuthNetwork.Params(method, urlString, mapOf(), headers, Params(input), BaseResponse::class.java),
                        android,
                        AuthFlowCallback(it, this, api, headers, input, android, mappedCallback)
                    )
                )
            }
        }

        /**
         * JvmOverloads gives Java callers an extra overload without refreshToken, which then
         * defaults to an empty string.
         */
        @JvmOverloads
        @JvmStatic
        fun params(appId: AppIdKind, token: String, refreshToken: String = "") = Params(SignOut(appId,token,refreshToken))
    }
}
