/*
 * Keeps tracker environment fields in an atomically swapped persistent map. It saves them as
 * string pairs in a nested Bundle under a caller-given key, and merges them back from it.
 */
package com.liulishuo.russell.ui

import android.os.Bundle
import java.util.concurrent.atomic.AtomicReference
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.immutableMapOf

class TrackerImpl(val envHolder: AtomicReference<PersistentMap<String, String>> =
                          AtomicReference(immutableMapOf())) :
    EnvTracker {

    override fun toString(): String {
        return "[Impl ${envHolder.get()}]"
    }

    override fun saveInstanceState(outState: Bundle, key: String) {
        envHolder.get()?.let {
            outState.putParcelable(key, Bundle().apply {
                it.forEach {
                    putString(it.key, it.value)
                }
            })
        }
    }

    override fun restoreInstanceState(savedInstanceState: Bundle, key: String) {
        val bundle = savedInstanceState.getBundle(key)
        // Only string values are restored, and other types are skipped. If the key has no bundle,
        // nothing is updated.
        val kvList = bundle?.keySet()?.fold(immutableMapOf<String, String>()) { acc, k ->
            bundle.getString(k)?.let {
                acc.put(k, it)
            } ?: acc
        }
        if (kvList != null) {
            updateFields {
                // Restored pairs are put over the current fields, so for a shared key the saved
                // value wins.
                it.putAll(kvList)
            }
        }
    }

    /**
     * Returns the map held right now, or an empty map if the reference is null.
     */
    override val commonParams: Map<String, String>
        get() = envHolder.get() ?: immutableMapOf()
}
