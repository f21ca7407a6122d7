/*
 * Declares the check of a host's pinners against a server certificate chain, returning pass or
 * fail.
 */
package com.liulishuo.cert_pinner

import java.security.cert.X509Certificate

interface CertPinningContext {
    fun CertPinnersForHost.validate(serverCerts: Array<X509Certificate>): Boolean
}
