package com.liulishuo.cert_pinner

import java.security.cert.X509Certificate

/**
 * Decides whether a presented certificate chain satisfies the pinners for a host.
 */
interface CertPinningContext {
    fun verifyCertificates(certPinnersForHost: CertPinnersForHost, certificates: Array<X509Certificate>): Boolean
}
