/*
 * Reports to the server that this version has joined, only when Gray50.isBeta holds, and at most
 * once per version after a successful join.
 */
package com.liulishuo.canary.domain

import android.content.Context

import com.liulishuo.canary.Gray50
import com.liulishuo.canary.data.CanaryRepository
import com.liulishuo.canary.data.bean.JoinBody

import io.reactivex.disposables.Disposable

/**
 * join接口请求
 */

internal const val JOIN_KEY = "JOIN_KEY"

class Join constructor(private val canaryRepository: CanaryRepository, private val context: Context) {

    operator fun invoke(joinBody: JoinBody): Disposable? {
        if (!Gray50.isBeta(context)) {
            return null
        }
        // The key is version:versionCode, for example 2.1:210. It is stored only on a successful
        // response, so failed or errored joins are sent again on the next call.
        val cacheKey = "${joinBody.version}:${joinBody.versionCode}"

        val stringSet = canaryRepository.getStringSet(JOIN_KEY)
        if (stringSet?.contains(cacheKey) == true) {
            return null
        }
        return canaryRepository.join(joinBody).subscribe({
            if (it.isSuccess) {
                canaryRepository.saveSetting(JOIN_KEY, cacheKey)
            }
        }, {})
    }

}
