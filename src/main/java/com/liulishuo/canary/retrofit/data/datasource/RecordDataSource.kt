/*
 * Stores under each cache key a set of strings per user id from token, held as one Actions object.
 */
package com.liulishuo.canary.retrofit.data.datasource

import com.liulishuo.canary.data.cache.Cache

class RecordDataSource(
    private val cache: Cache,
    private val token: () -> String
) {
    /**
     * Read-modify-write: the set ignores duplicates, and the whole Actions map is written back.
     */
    fun addRecord(key: String, t: String) {
        val actions = cache.get(key, Actions::class.java)
            ?: Actions(HashMap())
        val userId = token()
        if (actions.mapView[userId] == null) {
            actions.mapView[userId] = HashSet()
        }
        actions.mapView[userId]?.add(t)
        cache.put(key, actions)
    }

    fun getRecords(key: String): Set<String>? {
        val actions = cache.get(key, Actions::class.java)
        return actions?.mapView?.get(token())
    }
}
