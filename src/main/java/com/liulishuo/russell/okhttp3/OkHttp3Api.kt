/*
 * Adapts OkHttp3 calls to the callback-and-cancel style of AuthNetwork. applyParams turns
 * AuthNetwork.Params into a request with a method, a JSON body, headers and a query string.
 * createCallback turns an OkHttp response into an Either holding the body text or an error.
 * enqueueDecoded enqueues a call with that callback and decodes the text into the response class.
 * The function it returns is a CompositeDisposable that holds call.cancel() and the callback's own
 * disposable, where each response's close() is registered.
 */
package com.liulishuo.russell.okhttp3

import android.util.MalformedJsonException
import com.google.gson.Gson
import com.liulishuo.russell.Decoder
import com.liulishuo.russell.Encoder
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.AuthNetwork
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

object OkHttp3Api {

    /**
     * Creates an [AuthNetwork] implementation via OkHttp3 and Gson.
     */
    fun createNetwork(
        builder: Request.Builder = Request.Builder(),
        client: OkHttpClient = OkHttpClient(),
        gson: Gson = Gson()
    ): AuthNetwork = OkHttp3GsonAuthNetwork(builder, client, gson)

    fun <T, D> enqueueDecoded(
        call: Call,
        decodeState: D,
        decoderType: Decoder<D>,
        clazz: Class<T>,
        cb: (Either<Throwable, T>) -> Unit
    ): () -> Unit {
        // createCallback passes its own disposable out through the dispose lambda, and it is added
        // here so one handle covers both the call and the response.
        val disposable = CompositeDisposable().apply { call.enqueue(createCallback({ e ->
            when (e) {
                is Right -> {
                    val value = e.value
                    // a missing or undecodable body is reported as malformed JSON
                    val newValue = (if (value == null) {
                        null
                    } else {
                        with(decoderType) { decodeState.decode(value, clazz) }
                    }) ?: Left(MalformedJsonException(value))
                    cb(newValue)
                }
                is Left -> cb(e)
            }
        }, { this.addOrDispose(it) })) }
        return disposable.apply { addOrDispose({ call.cancel() }) }
    }

    fun <T, E> applyParams(
        requestBuilder: Request.Builder,
        params: AuthNetwork.Params<T, *>,
        state: E,
        encoderType: Encoder<E>): Request.Builder {
        val method = params.method
        // A body is built only when there is a payload, so a call without a payload is sent with a
        // null body.
        val content = params.payload?.let { payload ->
            val mediaType = MediaType.parse("application/json; charset=utf-8")
            val content = with(encoderType) { state.encode(payload) }
            RequestBody.create(mediaType, content)
        }

        return requestBuilder
            .method(method, content)
            .apply {
                // header() replaces any earlier value with the same name, so applying the same
                // params again, as applyHeaders does in the interceptor, does not duplicate
                // headers.
                params.headers.forEach {
                    header(it.key, it.value)
                }
            }
            .url(HttpUrl.get(params.url).newBuilder().apply {
                params.queries.forEach {
                    addQueryParameter(it.key, it.value)
                }
            }.build())
    }

    fun applyHeaders(
        headersBuilder: Request.Builder,
        params: AuthNetwork.Params<*, *>
    ): Request.Builder = headersBuilder.apply {
        params.headers.forEach {
            header(it.key, it.value)
        }
    }

    fun createCallback(
        cb: (Either<Throwable, String?>) -> Unit,
        dispose: (() -> Unit) -> Unit
    ): Callback {
        return CompositeDisposable().apply {
            dispose(this)
        }.let { disposable ->
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    cb(Left(e))
                }

                override fun onResponse(call: Call, response: Response) {
                    // The close action is registered with the disposable handed out through
                    // dispose, so disposing the outer handle reaches the response.
                    disposable.addOrDispose({ response.close() })
                    val result: Either<Throwable, String?> = try {
                        // A non-2xx status becomes a Left carrying the status message; a 2xx
                        // response with no body yields Right(null), which enqueueDecoded reports
                        // as malformed JSON.
                        if (response.isSuccessful) Right(response.body()?.string()) else Left(IOException(response.message()))
                    } catch (e: IOException) {
                        Left(e)
                    }
                    cb(result)
                }
            }
        }
    }
}
