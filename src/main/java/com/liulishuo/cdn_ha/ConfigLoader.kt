package com.liulishuo.cdn_ha

/**
 * Loads a config through [loader] and caches it.
 * It returns the cached value as quick as possible and reloads it once it is old enough.
 * If the value in the cache is too old, returns null immediately.
 */
class ConfigLoader<T>(
    val freshMillis: Long = 300_000L, // 5 min
    val staleMillis: Long = 600_000L, // 10 min
    private val loader: (((T?) -> Unit) -> Unit),
) {
    private var cachedValue: Pair<T, Long>? = null
    private var loading = false
    val value: T?
        get() {
            synchronized(this) {
                // Nothing is cached yet, so start a load and return null meanwhile.
                val cache = this.cachedValue ?: return run { this.tryLoad(); null }
                val (value, timestamp) = cache
                val age = System.currentTimeMillis() - timestamp
                if (age >= freshMillis) {
                    this.tryLoad()
                }
                return if (age > staleMillis) null else value
            }
        }

    private fun tryLoad() {
        // Only one load runs at a time, and extra calls skip it.
        if (this.loading) return
        this.loading = true
        this.loader { result ->
            val value = if (result != null) Pair(result, System.currentTimeMillis()) else null
            synchronized(this) {
                // A null result keeps the previous cache, and the flag clears either way.
                if (value != null) this.cachedValue = value
                this.loading = false
            }
        }
    }

    companion object
}
