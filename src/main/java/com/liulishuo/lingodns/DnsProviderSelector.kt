package com.liulishuo.lingodns

import com.liulishuo.lingodns.query.IDnsProvider

/**
 * Gives the HTTP-DNS providers to ask for a domain, in the order they are tried.
 */
interface DnsProviderSelector {
    /**
     * An empty list leaves the domain with no HTTP-DNS provider to ask.
     */
    fun providersFor(domain: String): List<IDnsProvider>
}
