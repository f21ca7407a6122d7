/*
 * Describes a host with a pinning flag. The built-in list leaves enforcesPinning false for every
 * entry.
 */
package com.liulishuo.cert_pinner

data class PinnedHost(val host: String, val enforcesPinning: Boolean = false) {

    companion object {
        val pinnedHosts = listOf(
                "api1.example",
                "api2.example",
                "api3.example"
        ).map { PinnedHost(it) }
    }
}
