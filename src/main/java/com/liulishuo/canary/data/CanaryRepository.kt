/*
 * Declares the data operations the canary feature relies on: string settings storage, reading a
 * cached release, and RxJava requests for fetching a release or joining.
 */
package com.liulishuo.canary.data

import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.data.bean.Join
import com.liulishuo.canary.data.bean.JoinBody
import io.reactivex.Single

interface CanaryRepository {
    fun saveSetting(key: String, value: String)

    fun getStringSet(key: String): Set<String>?

    fun getCachedCanary(): Canary?

    fun fetchCanary(body: FetchBody, isCanaryVersion: Boolean): Single<Canary>

    /**
     * The returned Single emits exactly one Join result or an error.
     */
    fun join(body: JoinBody): Single<Join>
}
