/*
 * Checks that a service made through LingoNet's builder sends the builder's shared headers, and
 * that a per-service OkHttp overrider chain both runs a custom interceptor and gzips the request
 * body. A MockWebServer answers one queued response. The test then reads back the recorded request
 * and inspects its headers and its decompressed body.
 */
package com.liulishuo.lingonet

import com.liulishuo.lingonet.okhttp.GzipRequestOkHttpOverrider
import com.liulishuo.lingonet.okhttp.SequenceOkHttpOverrider
import java.util.zip.GZIPInputStream
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class LingoNetTest {

    interface Service {
        @POST("echo")
        fun post(@Body body: RequestBody): Call<ResponseBody>
    }

    @Test
    fun serviceSendsSharedHeadersAndGzippedBody() {
        val server = MockWebServer().apply { enqueue(MockResponse().setBody("ok")); start() }
        val seen = mutableListOf<String>()
        val lingoNet = LingoNet.Builder()
            .setBaseUrl(server.url("/").toString())
            .setHeaders(Headers.of("User-Agent", "sprout-test"))
            .setRetrofitOverrider(object : LingoNet.RetrofitOverrider {
                // Returns the Retrofit builder unchanged, leaving Retrofit set up as LingoNet's
                // builder makes it.
                override fun configure(builder: Retrofit.Builder) = builder
            })
            .build2()
        val tagging = object : LingoNet.OkHttpOverrider {
            override fun configure(builder: OkHttpClient.Builder) = builder.addInterceptor { chain ->
                seen += "tagging"; chain.proceed(chain.request())
            }
        }

        // SequenceOkHttpOverrider applies both overriders to this one service. The assertions
        // below expect the tagging interceptor to run exactly once and the body to arrive
        // gzip-encoded.
        lingoNet.createService(Service::class.java, SequenceOkHttpOverrider(tagging, GzipRequestOkHttpOverrider()))
            .post(RequestBody.create(MediaType.parse("text/plain"), "hello")).execute()

        val request = server.takeRequest()
        assertEquals("sprout-test", request.getHeader("User-Agent"))
        assertEquals("gzip", request.getHeader("Content-Encoding"))
        // The recorded body is compressed, so it is inflated with GZIPInputStream before it is
        // compared with the plain text sent.
        assertEquals("hello", GZIPInputStream(request.body.inputStream()).readBytes().decodeToString())
        assertEquals(listOf("tagging"), seen)
        server.shutdown()
    }
}
