/*
 * Implements AuthNetwork with OkHttp3 and Gson. Each request builds an OkHttp request from the
 * params and runs it on a copy of the client that has an added interceptor. The Gson-decoded
 * result goes to the callback. An exception while building goes to the callback as a Left, and the
 * handle from getDisposed is returned.
 */
package com.liulishuo.russell.okhttp3

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.russell.gson.GsonDecoder
import com.liulishuo.russell.gson.GsonEncoder
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.getDisposed
import com.liulishuo.russell.network.AuthNetwork
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class OkHttp3GsonAuthNetwork(
    val builder: Request.Builder,
    val client: OkHttpClient,
    val gson: Gson
) : AuthNetwork {

    override fun <A, B> request(
        params: AuthNetwork.Params<A, B>,
        android: Context,
        callback: (Either<Throwable, B>) -> Unit
    ): () -> Unit = with (client) {
        val api = OkHttp3Api

        try {
            // The shared builder is given a fixed URL so that build() succeeds; applyParams then
            // sets the real one.
            val baseRequest = builder.url("http://www.example.com").build().newBuilder()
            val request = api.applyParams(baseRequest, params, gson, GsonEncoder).build()
            val call = newBuilder().addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    return chain.request().newBuilder().apply {
                        // For URLs containing this substring, the URL is reset to params.url as
                        // given, dropping the query parameters added by applyParams.
                        if (params.url.contains("llscdn")) {
                            url(params.url)
                        }
                    }.let {
                        api.applyHeaders(it, params)
                    }.build().let {
                        chain.proceed(it)
                    }
                }
            }).build().newCall(request)
            api.enqueueDecoded(call, gson, GsonDecoder, params.responseClass, callback)
        } catch (e: Exception) {
            callback(Left(e))
            getDisposed()
        }
    }
}
