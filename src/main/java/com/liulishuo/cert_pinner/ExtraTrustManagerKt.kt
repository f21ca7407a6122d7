/*
 * Adds two certificates bundled as app assets to system trust and installs the result for
 * HttpsURLConnection or an OkHttpClient.Builder. The assets are parsed, put in an in-memory key
 * store, turned into an X509TrustManager, and wrapped in ExtraTrustManager behind
 * SystemTrustManager.instance. Both install paths do nothing unless NeedsCertificatePatch is true.
 * On any error they log and leave the client unchanged.
 */
package com.liulishuo.cert_pinner

import android.content.Context
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

val certificateCanaryReleasing by lazy {
    CanaryReleasing("https://pinning.example/public_key_pinning/production/pkp")
}

fun Map<String, X509Certificate>.asExtraTrustManager(bypassSSL: () -> Boolean): X509TrustManager {
    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
    // load(null) creates an empty key store, and entries cannot be added before it runs.
    keyStore.load(null)
    forEach { (name, cert) -> keyStore.setCertificateEntry(name, cert) }
    // The factory built from this store trusts only the bundled certificates. The first
    // X509TrustManager it yields is used, and first() throws if there is none.
    return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
        init(keyStore)
    }.trustManagers.asSequence().filterIsInstance<X509TrustManager>().first().let { manager ->
        ExtraTrustManager(SystemTrustManager.instance, manager, bypassSSL)
    }
}

internal fun Context.createExtraTrustManager(bypassSSL: () -> Boolean) =
    listOf("Comodo_UserTrust", "Comodo_RSA_CA")
        .let { names ->
            CertificateFactory.getInstance("X.509").let { certificateFactory ->
                names.map { name ->
                    assets.open("$name.crt").use {
                        // Each asset "<name>.crt" is parsed as X.509. A missing asset or a bad
                        // file throws to the caller.
                        name to certificateFactory.generateCertificate(it) as X509Certificate
                    }
                }
            }
        }
        .toMap()
        .asExtraTrustManager(bypassSSL)

/**
 * The canary check is passed as a lambda, so it is not run when the manager is built.
 */
fun Context.createTrustManagerWithCertificateFixes(deviceId: String) =
    createExtraTrustManager { certificateCanaryReleasing.isBypassSslInCanary(deviceId) }

internal fun X509TrustManager.sslSocketFactory(): SSLSocketFactory =
    SSLContext.getInstance("TLS").apply { init(null, arrayOf<TrustManager>(this@sslSocketFactory), null) }.socketFactory

fun Context.fixCertificateForURLSessionIfNecessary(deviceId: String) {
    // A null value counts the same as false and skips the patch.
    if (NeedsCertificatePatch.get() != true) return
    try {
        createTrustManagerWithCertificateFixes(deviceId).let { manager ->
            HttpsURLConnection.setDefaultSSLSocketFactory(manager.sslSocketFactory())
        }
    } catch (e: Throwable) {
        logger(CertPinnerLogLevel.e, "error in fixCertificateForURLSession: ${e.localizedMessage ?: e.message}")
    }
}

fun fixCertificateForOkHttp(builder: OkHttpClient.Builder, context: Context, deviceId: String) =
    builder.fixCertificateIfNecessary(context, deviceId)

internal fun OkHttpClient.Builder.fixCertificateIfNecessary(context: Context, deviceId: String) =
    if (NeedsCertificatePatch.get() != true)
        this
    else
        try {
            context.createTrustManagerWithCertificateFixes(deviceId).let { manager ->
                sslSocketFactory(manager.sslSocketFactory(), manager)
            }
        } catch (e: Throwable) {
            logger(CertPinnerLogLevel.e, "error in fixCertificateForOkHttp: ${e.localizedMessage ?: e.message}")
            // On failure the builder comes back without the custom socket factory.
            this
        }
