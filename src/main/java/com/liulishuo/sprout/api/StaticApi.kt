/*
 * Builds one LingoNet client for the static host and creates Retrofit services from it. The client
 * is set up once, when StaticApi is first accessed. It gets a User-Agent header, the shared
 * Api.dns resolver, and Retrofit with an asynchronous RxJava2 call adapter and Gson conversion.
 * Its OkHttp builder gets certificate pinning, HTTP/1.1 only, and domain fallback.
 */
package com.liulishuo.sprout.api

import com.liulishuo.lingonet.LingoNet
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.network.applyDomainFallback
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.UserAgentUtil
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object StaticApi {

    /**
     * Evaluated on first access of StaticApi, so SproutApplication.getSproutApp() must already
     * return the application by then.
     */
    private val lingoNet = LingoNet.Builder()
            .setBaseUrl(Config.staticHost)
            .setHeaders(Headers.of("User-Agent", UserAgentUtil.getUserAgent(SproutApplication.getSproutApp())))
            .setRetrofitOverrider(object : LingoNet.RetrofitOverrider {
                override fun configure(retrofitBuilder: Retrofit.Builder): Retrofit.Builder {
                    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
                    return retrofitBuilder
                }
            })
            .setDns(Api.dns)
            .setOkHttpOverrider(object : LingoNet.OkHttpOverrider {
                override fun configure(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
                    okHttpBuilder.applyCertPinner()
                    // Listing only HTTP_1_1 keeps OkHttp from negotiating HTTP/2.
                    okHttpBuilder.protocols(listOf(Protocol.HTTP_1_1))
                    okHttpBuilder.applyDomainFallback()
                    return okHttpBuilder
                }
            })
            .build2()

    /**
     * Returns the builder untouched, so the per-service OkHttp step in createService adds nothing
     * to the shared setup.
     */
    private val noOpOkHttpOverrider = object : LingoNet.OkHttpOverrider {
        override fun configure(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
            return okHttpBuilder
        }
    }

    /**
     * baseUrl defaults to the same static host; it is handed to Api.UrlRetrofitOverrider for each
     * service created.
     */
    fun <T> createService(serviceClass: Class<T>, baseUrl: String = Config.staticHost): T {
        return lingoNet.createService(serviceClass, noOpOkHttpOverrider, Api.UrlRetrofitOverrider(baseUrl))
    }
}
