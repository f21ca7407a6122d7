/*
 * A pinned hash with the domains it covers, an optional expiry and the time it was last updated.
 */
package com.liulishuo.cert_pinner

class CertPinner(
    val hash: String,
    val dnsNames: List<WildCardDomain>,
    val expiresAt: Long?,
    val lastUpdated: Long,
)
