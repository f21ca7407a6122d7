/*
 * Adds an OkHttp interceptor that rebuilds each outgoing request that has a body into a
 * gzip-encoded one. The original body is wrapped, so compression happens while it is written to
 * the connection.
 */
package com.liulishuo.lingonet.okhttp

import com.liulishuo.lingonet.LingoNet
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * Sends request bodies gzip-compressed, with "Content-Encoding: gzip"; requests with no body or
 * with an encoding already set go as they are.
 */
class GzipRequestOkHttpOverrider : LingoNet.OkHttpOverrider {
    override fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder =
        builder.addInterceptor { chain ->
            val request = chain.request()
            val body = request.body()
            // A request that already carries Content-Encoding is left alone, so its body is never
            // compressed twice.
            if (body == null || request.header("Content-Encoding") != null) {
                chain.proceed(request)
            } else {
                chain.proceed(request.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(request.method(), object : RequestBody() {
                        override fun contentType(): MediaType? = body.contentType()
                        // The compressed size is unknown until the body is written, so -1 makes
                        // OkHttp send it without a fixed Content-Length.
                        override fun contentLength(): Long = -1
                        override fun writeTo(sink: BufferedSink) {
                            // use closes the gzip stream once the original body is written, which
                            // writes the gzip trailer.
                            GzipSink(sink).buffer().use { body.writeTo(it) }
                        }
                    })
                    .build())
            }
        }
}
