/*
 * Finds the pinning setup for a host name. The first wildcard domain in pinnedHosts that matches
 * the host's domain picks the PinnedHost. That host is grouped with every pinner whose dnsNames
 * the domain matches. Each step's result is cached per host, so misses are remembered too.
 */
package com.liulishuo.cert_pinner

import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair

open class CertPinnerSet(
    val pinners: List<CertPinner>,
    val pinnedHosts: List<Pair<WildCardDomain, PinnedHost>>
) {
    /**
     * Values are wrapped in Optional because a ConcurrentHashMap cannot hold null, and a host with
     * no match must still be cached.
     */
    private val pinnedHostCache = ConcurrentHashMap<String, Optional<PinnedHost>>()
    private val pinnersForHostCache = ConcurrentHashMap<String, Optional<CertPinnersForHost>>()

    open fun findPinnersForHost(host: String): CertPinnersForHost? {
        val domain = host.wildCardDomain
        // A host with no wildCardDomain returns null and is never cached.
        return if (domain == null) {
            null
        } else {
            pinnedHostCache
                .getOrPut(host) {
                    Optional.ofNullable(pinnedHosts.firstOrNull { (wildCard) -> wildCard matches domain }?.second)
                }
                .value
                ?.let { pinnedHost ->
                    pinnersForHostCache.getOrPut(host) {
                        Optional.ofNullable(
                            pinners
                                .filter { p -> p.dnsNames.any { domain matches it } }
                                .takeUnless(Collection<*>::isEmpty)
                                ?.let { CertPinnersForHost(pinnedHost, it) }
                        )
                    }.value
                }
        }
    }
}
