/*
 * Chains two X509 trust managers. Server chains go to the baseline first. Only if it throws are
 * they retried with the extra manager, whose failure is logged and rethrown. Client checks and
 * accepted issuers use the baseline alone.
 */
package com.liulishuo.cert_pinner

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class ExtraTrustManager(
    val baselineTrustManager: X509TrustManager,
    val extraTrustManager: X509TrustManager,
    val bypassSSL: () -> Boolean
) : X509TrustManager {

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        baselineTrustManager.checkClientTrusted(chain, authType)
    }

    // Falls back to the bundled certificates when the baseline trust manager rejects the chain.
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        try {
            baselineTrustManager.checkServerTrusted(chain, authType)
        } catch (e: Exception) {
            // The baseline exception is only logged, so the extra manager's outcome alone decides
            // the check.
            logger(CertPinnerLogLevel.d, "baseline certificates failed ${e.localizedMessage}")
            try {
                extraTrustManager.checkServerTrusted(chain, authType)
            } catch (e: Exception) {
                logger(CertPinnerLogLevel.e, "extra certificates failed ${e.localizedMessage}")
                throw e
            }
        }
    }

    /**
     * Issuers known only to the extra manager are not listed here.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> = baselineTrustManager.acceptedIssuers
}
