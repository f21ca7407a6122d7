/*
 * Pairs a pinned host with the pinners CertPinnerSet matched to it.
 */
package com.liulishuo.cert_pinner

data class CertPinnersForHost(
    val host: PinnedHost,
    val pinners: List<CertPinner>
)
