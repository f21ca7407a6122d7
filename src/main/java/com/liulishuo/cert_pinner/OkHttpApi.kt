/*
 * Builds OkHttp interceptors that check an https connection's server certificate chain with
 * PublicKeyPinner before the request proceeds. The default entry point decides whether to pin
 * through a canary check on the device id. createInterceptor accepts any such check. A request
 * passes through unchecked when the check fails, the scheme isn't https, the socket isn't an
 * SSLSocket, there are no peer certificates, or any certificate isn't X.509.
 */
package com.liulishuo.cert_pinner

import java.security.cert.X509Certificate
import javax.net.ssl.SSLSocket
import okhttp3.Interceptor

object OkHttpApi {
    @JvmOverloads
    @JvmStatic
    fun interceptor(deviceId: String, url: String = "https://pkp.example/public_key_pinning/production/pkp"): Interceptor = run {
        val canaryReleasing = CanaryReleasing(url)
        return@run createInterceptor { canaryReleasing.isInCanary(deviceId) }
    }

    // Pins only https requests for which hitTest returns true; everything else passes through.
    @JvmStatic
    fun createInterceptor(hitTest: () -> Boolean): Interceptor {
        return Interceptor { chain ->
            if (!hitTest()) {
                return@Interceptor chain.proceed(chain.request())
            }
            val req = chain.request()
            val urlHost = req.url().host()
            if (req.url().scheme() != "https") {
                return@Interceptor chain.proceed(req)
            }
            val socket = chain.connection()?.socket()
            if (socket !is SSLSocket) {
                return@Interceptor chain.proceed(req)
            }
            val peerCertificates = socket.session?.peerCertificates
            if (peerCertificates == null) {
                return@Interceptor chain.proceed(req)
            }
            // Every certificate is tested first, so the unchecked cast below cannot throw.
            return@Interceptor if (peerCertificates.map { it as? X509Certificate }.all { it != null }) {
                val verifyRet = PublicKeyPinner.verify(
                        urlHost,
                        peerCertificates.map { it as X509Certificate }.toTypedArray()
                )
                if (verifyRet) {
                    chain.proceed(req)
                } else {
                    // A failed verification aborts the request by throwing instead of proceeding.
                    throw SSLCertificatePinningFailed("Certificate pinning failed for $urlHost")
                }
            } else {
                return@Interceptor chain.proceed(req)
            }
        }
    }
}
