/*
 * Implements the repository by delegating canary fetch, cache and join calls to a
 * CanaryDataSource, and settings to a RecordDataSource. Only fetchCanary adds logic: it can store
 * each fetched result before passing it on.
 */
package com.liulishuo.canary.data.repository.datasource

import com.liulishuo.canary.data.CanaryRepository
import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.data.bean.Join
import com.liulishuo.canary.data.bean.JoinBody
import com.liulishuo.canary.retrofit.data.datasource.RecordDataSource

import io.reactivex.Single

class CanaryDataRepository(private val remoteData: CanaryDataSource,
                           private val recordDataSource:RecordDataSource) : CanaryRepository {

    override fun getCachedCanary() = remoteData.cachedCanary

    override fun saveSetting(key: String, t: String) = recordDataSource.addRecord(key, t)

    override fun getStringSet(key: String) = recordDataSource.getRecords(key)

    /**
     * When saveResult is true, the canary is saved inside map. So saving happens only when the
     * Single is subscribed and succeeds; an error skips it.
     */
    override fun fetchCanary(fetchBody: FetchBody, saveResult: Boolean): Single<Canary> {
        if (saveResult) {
            return remoteData.fetchCanary(fetchBody)
                    .map { canary ->
                        remoteData.saveCanary(canary)
                        return@map canary
                    }
        }
        return remoteData.fetchCanary(fetchBody)
    }


    override fun join(joinBody: JoinBody): Single<Join> = remoteData.join(joinBody)

}
