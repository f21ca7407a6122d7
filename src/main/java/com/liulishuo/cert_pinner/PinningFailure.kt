/*
 * Records a host's pinning failure, the server chain, and whether the connection was blocked.
 */
package com.liulishuo.cert_pinner

import java.security.cert.X509Certificate

data class PinningFailure(
    val host: String,
    val serverCerts: Array<X509Certificate>,
    val connectionBlocked: Boolean
) {
    /**
     * Compares the certificate arrays by content, because default data-class equality would
     * compare array references.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PinningFailure

        if (host != other.host) return false
        if (!serverCerts.contentEquals(other.serverCerts)) return false
        if (connectionBlocked != other.connectionBlocked) return false

        return true
    }

    /**
     * Hashes the array content to match equals.
     */
    override fun hashCode(): Int {
        var result = host.hashCode()
        result = 31 * result + serverCerts.contentHashCode()
        result = 31 * result + connectionBlocked.hashCode()
        return result
    }
}
