/*
 * Supplies the platform's default X509TrustManager, created lazily and only once, from the default
 * TrustManagerFactory initialized with a null KeyStore.
 */
package com.liulishuo.cert_pinner

import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SystemTrustManager {
    val instance: X509TrustManager by lazy { createSystemTrustManager() }

    private fun createSystemTrustManager(): X509TrustManager {
        val trustManagerFactory: TrustManagerFactory = try {
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        } catch (e: NoSuchAlgorithmException) {
            // The original exception is replaced, not chained, so its cause is lost.
            throw IllegalStateException("Should never happen")
        }

        try {
            // A null KeyStore makes the factory use the system's default trust anchors.
            trustManagerFactory.init(null as KeyStore?)
        } catch (e: KeyStoreException) {
            // Should never happen.
            throw IllegalStateException("Should never happen")
        }

        // the last X509TrustManager offered by the factory is used
        var systemTrustManager: X509TrustManager? = null
        val trustManagers = trustManagerFactory.trustManagers
        // When no X509TrustManager is found, checkNotNull below throws IllegalStateException.
        for (trustManager in trustManagers) {
            if (trustManager is X509TrustManager) {
                systemTrustManager = trustManager
            }
        }
        return checkNotNull(systemTrustManager) { "Should never happen" }
    }
}
