/*
 * Decides whether an identifier is in a canary group. It compares a salted ratio, derived from an
 * MD5 hash, against a fraction taken from a cached config. getValidConfig reads the cache under a
 * lock. When the cache is missing or stale, it posts a refresh to a dedicated background thread.
 * isFetching stops a second refresh from being posted.
 */
package com.liulishuo.cert_pinner

import android.os.Handler
import android.os.HandlerThread
import java.math.BigInteger
import java.security.MessageDigest

class CanaryReleasing(val url: String) {

    val backgroundHandler: Handler by lazy {
        val handlerThread = HandlerThread("cert_pinner_canary_releasing@${this}")
        handlerThread.start()
        Handler(handlerThread.looper)
    }

    var cachedConfig: Pair<CanaryReleasingConfig, Long>? = null
    var isFetching: Boolean = false

    fun getValidConfig(): CanaryReleasingConfig? {
        synchronized(this) {
            val currentTimestamp = System.currentTimeMillis()
            // A refresh is posted when no config is cached or the cached one is over five minutes
            // old. No further post is made while isFetching is true.
            if ((cachedConfig == null) || currentTimestamp - (cachedConfig?.second ?: 0L) > 5 * 60 * 1000) {
                if (!isFetching) {
                    val rt = currentTimestamp
                    isFetching = true
                    backgroundHandler.post(ValueRunnable(rt, this))
                }
            }

            // A config older than ten minutes yields null. Between five and ten minutes, the old
            // value is still served.
            return cachedConfig?.takeIf { (_, t) ->
                System.currentTimeMillis() - t < 10 * 60 * 1000
            }?.first
        }
    }

    fun isInCanary(identifier: String): Boolean {
        val ratio = getValidConfig()?.android ?: return false

        // With android at 0.1, about 10% of identifiers count as in canary. A missing config or
        // ratio gives false.
        return defaultRatio(identifier)?.let {
            it < ratio
        } ?: false
    }

    fun isBypassSslInCanary(identifier: String): Boolean {
        val ratio = getValidConfig()?.android ?: return false

        // The different salt makes this assignment independent of isInCanary's.
        return identifier.md5Ratio("bypass_ssl")?.let {
            it < ratio
        } ?: false
    }
}

private fun defaultRatio(identifier: String) = identifier.md5Ratio("cert_pinner")

private fun String.md5Ratio(salt: String) = try {
    val input = "$this$salt".toByteArray(Charsets.UTF_8)
    val digest = MessageDigest.getInstance("MD5")
    digest.update(input)
    val mdBytes = digest.digest()
    // The signed digest is made non-negative and reduced mod Int.MAX_VALUE, so the ratio falls in
    // [0, 1).
    val bi = BigInteger(mdBytes).abs().mod(BigInteger.valueOf(Int.MAX_VALUE.toLong()))

    bi.toDouble() / Int.MAX_VALUE
} catch (ignored: Exception) {
    null
}
