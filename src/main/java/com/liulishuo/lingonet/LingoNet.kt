/*
 * Builds one OkHttp client and one Retrofit instance, then hands out Retrofit service proxies from
 * them. An interceptor added first copies the instance's current headers and query parameters onto
 * every request. After that, an optional OkHttp overrider can reshape the client builder and an
 * optional Retrofit overrider the Retrofit builder. createService reuses the shared Retrofit, or
 * derives a one-off copy when per-call overriders are given. In build2, Builder folds dns and
 * authenticator into an overrider that runs before the caller's own.
 */
package com.liulishuo.lingonet

import okhttp3.Authenticator
import okhttp3.Dns
import okhttp3.Headers
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class LingoNet(
    baseUrl: String,
    headers: Headers? = null,
    queries: Map<String, String>? = null,
    retrofitOverrider: RetrofitOverrider? = null,
    okHttpOverrider: OkHttpOverrider? = null
) {
    private val retrofit: Retrofit
    /**
     * The interceptor reads this on each request instead of capturing it at build time, so
     * reassigning it changes headers for all later requests of every service.
     */
    var headers: Headers? = null
        set(value) {
            field = value
        }
    var queries: Map<String, String>? = null
    val okHttpClient: OkHttpClient

    init {
        this.headers = headers
        this.queries = queries
        // Adds the current headers and query parameters to every request
        var builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val newRequestBuilder = chain.request().newBuilder()
                // addHeader appends, so a header already on the request keeps its value and gets a
                // second one from here.
                this@LingoNet.headers?.let {
                    for (i in 0 until it.size()) {
                        newRequestBuilder.addHeader(it.name(i), it.value(i))
                    }
                }
                val oldUrlBuilder = chain.request().url().newBuilder()
                // addQueryParameter also appends, so a name already in the URL is repeated rather
                // than replaced.
                this@LingoNet.queries?.forEach {
                    oldUrlBuilder.addQueryParameter(it.key, it.value)
                }
                chain.proceed(newRequestBuilder.url(oldUrlBuilder.build()).build())
            }
        // This runs after the interceptor is added, so any interceptors the overrider adds run
        // after it.
        builder = okHttpOverrider?.configure(builder) ?: builder
        okHttpClient = builder.build()
        var retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
        retrofitBuilder = retrofitOverrider?.configure(retrofitBuilder) ?: retrofitBuilder
        retrofit = retrofitBuilder.build()
    }

    interface OkHttpOverrider {
        fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder
    }

    interface RetrofitOverrider {
        fun configure(builder: Retrofit.Builder): Retrofit.Builder
    }

    fun <T> createService(
        serviceClass: Class<T>,
        okHttpOverrider: OkHttpOverrider? = null,
        retrofitOverrider: RetrofitOverrider? = null
    ): T {
        // With an OkHttp overrider, a new client is derived from the shared one and keeps its
        // interceptor, dns and authenticator. With only a Retrofit overrider, the shared client is
        // kept. With neither, the shared Retrofit is reused.
        val newRetrofit = when {
            okHttpOverrider != null -> {
                var builder = this.retrofit.newBuilder()
                builder.client(okHttpOverrider.configure(okHttpClient.newBuilder()).build())
                // The Retrofit overrider sees the builder after the new client is set, so it can
                // still replace that client.
                builder = retrofitOverrider?.configure(builder) ?: builder
                builder.build()
            }
            retrofitOverrider != null -> {
                val builder = this.retrofit.newBuilder()
                retrofitOverrider.configure(builder).build()
            }
            else -> retrofit
        }
        return newRetrofit.create(serviceClass)
    }

    class Builder {
        private lateinit var baseUrl: String
        private var headers: Headers? = null
        private var queries: Map<String, String>? = null
        private var authenticator: Authenticator? = null
        private var dns: Dns? = null
        private var retrofitOverrider: RetrofitOverrider? = null
        private var okHttpOverrider: OkHttpOverrider? = null

        fun setBaseUrl(baseUrl: String): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun setHeaders(headers: Headers): Builder {
            this.headers = headers
            return this
        }

        fun queries(queries: Map<String, String>): Builder {
            this.queries = queries
            return this
        }

        fun authenticator(authenticator: Authenticator): Builder {
            this.authenticator = authenticator
            return this
        }

        fun setDns(dns: Dns): Builder {
            this.dns = dns
            return this
        }

        fun setRetrofitOverrider(retrofitOverrider: RetrofitOverrider): Builder {
            this.retrofitOverrider = retrofitOverrider
            return this
        }

        fun setOkHttpOverrider(okHttpOverrider: OkHttpOverrider): Builder {
            this.okHttpOverrider = okHttpOverrider
            return this
        }

        fun build2(): LingoNet {
            // This is captured before the field is reassigned below, because reading the field
            // inside the wrapper would make the wrapper call itself endlessly.
            val wrappedOverrider = okHttpOverrider
            // Applies dns and authenticator, then the user's own overrider
            okHttpOverrider = object : OkHttpOverrider {
                override fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder {
                    // Each setting is applied only when present, and the builder's default is kept
                    // otherwise.
                    val newBuilder: OkHttpClient.Builder = dns?.let {
                        builder.dns(dns!!)
                    } ?: builder
                    authenticator?.let {
                        newBuilder.authenticator(it)
                    }
                    return wrappedOverrider?.configure(newBuilder) ?: newBuilder
                }
            }
            // Throws UninitializedPropertyAccessException if setBaseUrl was never called.
            return LingoNet(baseUrl, headers, queries, retrofitOverrider, okHttpOverrider)
        }
    }
}
