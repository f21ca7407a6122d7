/*
 * Adds typed read and write of one Canary under a fixed key to any Cache, through its get and put.
 */
package com.liulishuo.canary.retrofit

import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.cache.Cache

interface CanaryCache : Cache {
    val canary: Canary?
        get() = get("CANARY_CACHE_KEY", Canary::class.java)

    fun saveCanary(canary: Canary) {
        put("CANARY_CACHE_KEY", canary)
    }
}
