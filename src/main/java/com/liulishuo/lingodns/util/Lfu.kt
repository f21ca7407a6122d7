/*
 * Lets an LFUCache of Booleans act as a set of keys.
 */
package com.liulishuo.lingodns.util

internal fun <K : Any> LFUCache<K, Boolean>.add(k: K) {
    set(k, true)
}
