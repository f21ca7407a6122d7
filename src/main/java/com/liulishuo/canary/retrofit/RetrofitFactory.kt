/*
 * Wires a canary repository for a Gray50 configuration: a Retrofit API on the shared OkHttp client
 * at the configured host, plus a canary cache and a record store that both delegate to that
 * configuration's cache. Every call builds fresh Retrofit and data source objects.
 */
package com.liulishuo.canary.retrofit

import android.os.Parcelable
import com.google.gson.Gson
import com.liulishuo.canary.Gray50
import com.liulishuo.canary.RepositoryFactory
import com.liulishuo.canary.data.CanaryRepository
import com.liulishuo.canary.data.repository.datasource.CanaryDataRepository
import com.liulishuo.canary.data.repository.datasource.DefaultDataSource
import com.liulishuo.canary.retrofit.data.datasource.RecordDataSource
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory(
    private val okHttpClient: OkHttpClient,
    private val token: () -> String
) : RepositoryFactory {
    override fun createRepository(gray: Gray50): CanaryRepository {
        return createDataRepository(gray)
    }

    fun createDataRepository(gray50: Gray50): CanaryDataRepository {
        // createAsync makes each Single enqueue its request on OkHttp's dispatcher instead of
        // running it on the subscribing thread.
        val api = Retrofit.Builder()
            .baseUrl(gray50.host)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CanaryApi::class.java)

        // Adapts the Gray50 cache to CanaryCache, passing every get and put straight through.
        val cache = object : CanaryCache {
            override fun <T : Parcelable> get(key: String, clazz: Class<T>): T? {
                return gray50.cache.get(key, clazz)
            }

            override fun put(key: String, t: Parcelable) {
                gray50.cache.put(key, t)
            }
        }
        val source = DefaultDataSource(api, cache)
        // Records share the Gray50 cache with the canary but are grouped per user id from token.
        val recordSource = RecordDataSource(gray50.cache, token)
        return CanaryDataRepository(source, recordSource)
    }

    companion object {
        fun createRepositoryFactory(
            okHttpClient: OkHttpClient,
            token: () -> String
        ): RepositoryFactory {
            return RetrofitFactory(okHttpClient, token)
        }

        val gsonConverter = GsonConverter(Gson())
    }
}
