/*
 * Backs the data source with a Retrofit API for fetch and join, and with a CanaryCache for the
 * stored canary; it adds no retry or caching of its own.
 */
package com.liulishuo.canary.data.repository.datasource

import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.data.bean.Join
import com.liulishuo.canary.data.bean.JoinBody
import com.liulishuo.canary.retrofit.CanaryApi
import com.liulishuo.canary.retrofit.CanaryCache
import com.liulishuo.canary.retrofit.RetrofitFactory

import io.reactivex.Single

class DefaultDataSource(private val api: CanaryApi, private val canaryCache: CanaryCache) : CanaryDataSource {

    override fun fetchCanary(fetchBody: FetchBody): Single<Canary> {
        // The API takes a map rather than the body object, so the shared Gson converter flattens
        // the FetchBody first.
        val converter = RetrofitFactory.gsonConverter
        val fetchMap = converter.toMap(fetchBody)
        return api.fetchCanary(fetchMap)
    }

    override fun saveCanary(canary: Canary) {
        canaryCache.saveCanary(canary)
    }

    override fun join(joinBody: JoinBody): Single<Join> {
        return api.join(joinBody)
    }

    override val cachedCanary: Canary?
        get() = canaryCache.canary

}
