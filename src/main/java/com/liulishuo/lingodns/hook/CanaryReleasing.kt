/*
 * Decides whether an identifier is inside the canary fraction, using a config fetched from the URL
 * on a background thread and cached with its fetch time; all cache access happens under the
 * instance lock.
 */
package com.liulishuo.lingodns.hook

import android.os.Handler
import android.os.HandlerThread
import com.google.gson.Gson
import java.net.URL

class CanaryReleasing internal constructor(
        val identifier: String,
        val url: String
) {
    private var cachedConfig: Pair<CanaryReleasingConfig, Long>? = null
    private var hitTestPending = false

    private val backgroundHandler by lazy {
        val thread = HandlerThread("lingodns_canary_releasing@$this")
        thread.start()
        Handler(thread.looper)
    }

    internal fun isCanaryActive(): Boolean = synchronized(this) {
        val cache = cachedConfig
        // Past 300 s the config is stale and one refresh is queued, but the check below still
        // accepts it until 600 s, so a failed fetch keeps the old config.
        if (cache == null || System.currentTimeMillis() - cache.second > CACHE_INTERVAL) {
            // cache expired
            if (!hitTestPending) {
                hitTestPending = true
                backgroundHandler.post {
                    val config = try {
                        Gson().fromJson(URL(url).readText(), CanaryReleasingConfig::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    synchronized(this) {
                        config?.let { cachedConfig = it to System.currentTimeMillis() }
                        hitTestPending = false
                    }
                }
            }
        }

        val config = cachedConfig?.let {
            if (System.currentTimeMillis() - it.second < CACHE_LIMIT) {
                it.first
            } else {
                null
            }
        } ?: return false
        // Active when the hash ratio is below the fraction, e.g. 0.05 < 0.1; no usable config,
        // including before the first fetch finishes, or no hash means inactive.
        return (hashRatio(identifier) ?: return false) < config.android
    }

    companion object {
        const val CACHE_INTERVAL = 300_000L
        const val CACHE_LIMIT = 600_000L
    }
}
