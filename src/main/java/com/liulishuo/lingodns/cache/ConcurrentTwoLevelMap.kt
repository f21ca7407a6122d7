/*
 * Nests concurrent maps to key values by two keys; modify creates the inner map on demand and
 * updates it atomically.
 */
package com.liulishuo.lingodns.cache

import java.util.concurrent.ConcurrentHashMap

class ConcurrentTwoLevelMap<K1, K2, V> : TwoLevelMap<K1, K2, V> {

    private val cache = ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>>()

    override fun valuesFor(key1: K1): Collection<V>? {
        return cache[key1]?.values
    }

    override fun get(key1: K1, key2: K2): V? {
        return cache[key1]?.get(key2)
    }

    override fun modify(key1: K1, key2: K2, transform: (V?) -> V?): Pair<V?, V?> {
        // putIfAbsent makes racing writers all use the inner map stored first, so no update goes
        // into a discarded map.
        val map = cache[key1]
                ?: ConcurrentHashMap<K2, V>().let { cache.putIfAbsent(key1, it) ?: it}
        return map.modify(key2, transform)
    }
}
