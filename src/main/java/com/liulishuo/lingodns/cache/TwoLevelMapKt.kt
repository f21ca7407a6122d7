/*
 * Applies a transform to one entry by compare-and-set, retrying on a fresh read whenever another
 * thread changed the entry in between, and returns the old and new values it settled on.
 */
@file:JvmName("TwoLevelMapKt")

package com.liulishuo.lingodns.cache

import java.util.concurrent.ConcurrentHashMap

inline fun <K, V> ConcurrentHashMap<K, V>.modify(key: K, transform: (V?) -> V?): Pair<V?, V?> {
    var old = get(key)
    var new = transform(old)
    // Identical old and new, including both null, need no write, so a transform that returns its
    // input skips the loop.
    while (old !== new) {
        when {
            old != null && new != null -> if (replace(key, old, new)) {
                break;
            }
            old != null && new == null -> if (remove(key, old)) {
                break;
            }
            old == null && new != null -> if (putIfAbsent(key, new) == null) {
                break;
            }
        }
        // A failed conditional write means the entry changed, so the transform reruns on the
        // current value.
        old = get(key)
        new = transform(old)
    }
    return Pair(old, new)
}
