/*
 * Source contract the repository relies on for remote fetch and join calls, plus reading and
 * saving the last canary.
 */
package com.liulishuo.canary.data.repository.datasource

import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.data.bean.Join
import com.liulishuo.canary.data.bean.JoinBody

import io.reactivex.Single

/**
 * 网络接口
 */

interface CanaryDataSource {

    val cachedCanary: Canary?

    fun fetchCanary(fetchBody: FetchBody): Single<Canary>

    fun saveCanary(canary: Canary)

    fun join(joinBody: JoinBody): Single<Join>

}
