/*
 * Fetches the remote canary, optionally saving it, and can fall back to the cached canary when the
 * fetch fails.
 */
package com.liulishuo.canary.domain

import com.liulishuo.canary.data.CanaryRepository
import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody

import io.reactivex.Single

/**
 * 获取网络上的版本
 */

class GetRemote constructor(private val canaryRepository: CanaryRepository) {

    operator fun invoke(fetchBody: FetchBody, save: Boolean, fallbackToCache: Boolean): Single<Canary> {
        var fetchCanaryObservable = canaryRepository.fetchCanary(fetchBody, save)
        if (fallbackToCache) {
            // With fallback on, a fetch error is printed and only then is the cache read. An empty
            // cache ends in NullPointerException, which replaces the original error.
            fetchCanaryObservable = fetchCanaryObservable.doOnError { it.printStackTrace() }
                    .onErrorResumeNext(Single.create { emitter ->
                        val canary = canaryRepository.getCachedCanary()
                        if (canary != null) {
                            emitter.onSuccess(canary)
                        } else {
                            emitter.onError(NullPointerException("cache value is null"))
                        }
                    })
        }

        return fetchCanaryObservable
    }

}
