/*
 * Returns the same fixed provider list for every domain and ignores the domain argument.
 */
package com.liulishuo.lingodns

import com.liulishuo.lingodns.query.IDnsProvider

@Suppress("unused")
class SimpleProviderSelector(
    val list: List<IDnsProvider>
): DnsProviderSelector {

    override fun providersFor(domain: String): List<IDnsProvider> {
        return list
    }

}
