package com.liulishuo.cert_pinner

import com.google.gson.Gson
import java.net.URL

/**
 * Fetches the canary config of [canaryReleasing] and caches it under the request time [rt]; a
 * failed fetch keeps the old cache.
 */
class ValueRunnable(private val rt: Long, private val canaryReleasing: CanaryReleasing) : Runnable {
    override fun run() {
        val config = try {
            Gson().fromJson(URL(canaryReleasing.url).readText(), CanaryReleasingConfig::class.java)
        } catch (e: Exception) {
            logger(CertPinnerLogLevel.e, "fetch canary config failed: ${e.message}")
            null
        }
        // Lock on the shared CanaryReleasing so the cache and the fetching flag change together.
        synchronized(canaryReleasing) {
            config?.let { canaryReleasing.cachedConfig = it to rt }
            // Cleared after success and failure alike, so the flag never stays set after a run.
            canaryReleasing.isFetching = false
        }
    }
}
