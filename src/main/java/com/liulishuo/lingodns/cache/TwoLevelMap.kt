/*
 * Maps a pair of keys to a value; modify reports the value before and after its update.
 */
package com.liulishuo.lingodns.cache

interface TwoLevelMap<K1, K2, V> {
    fun get(key1: K1, key2: K2): V?
    fun valuesFor(key1: K1): Collection<V>?
    fun modify(key1: K1, key2: K2, transform: (V?) -> V?): Pair<V?, V?>
}
