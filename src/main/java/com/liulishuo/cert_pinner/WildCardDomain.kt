/*
 * Holds a domain and whether its subdomains also match.
 */
package com.liulishuo.cert_pinner

data class WildCardDomain(val domain: String, val includeSubdomains: Boolean)
