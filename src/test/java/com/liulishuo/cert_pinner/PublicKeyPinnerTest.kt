/*
 * Verifies public-key pinning against certificates read from the app's assets. A JSON key list
 * pins one certificate's key to a wildcard domain and to a plain host. Only the wildcard host is
 * built with enforcesPinning, so a mismatch there fails validation while the plain host passes and
 * only reports. Every mismatch reaches the failure callback together with whether the connection
 * was blocked.
 */
package com.liulishuo.cert_pinner

import java.io.File
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PublicKeyPinnerTest {

    /**
     * Paths are relative to the module directory the test runs from.
     */
    private fun cert(name: String) = File("src/main/assets/$name.crt").inputStream().use {
        CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate
    }

    @Test
    fun mismatchedKeyIsReportedAndRefusedOnEnforcedHosts() {
        val pinned = cert("Comodo_UserTrust")
        val other = cert("Comodo_RSA_CA")
        // The key's pin string is computed from the pinned certificate's encoded public key, so
        // only chains containing that certificate match.
        val keys = """[{"sha256": "${pinned.publicKey.encoded.toPinString()}", "dns_names": ["*.pinned.test", "open.test"],
            "not_before": "2024-01-01T00:00:00Z", "not_after": null}]"""
        val failures = mutableListOf<PinningFailure>()
        val pinner = PublicKeyPinner(
            listOf(PinnedHost("*.pinned.test", enforcesPinning = true), PinnedHost("open.test")),
            keys.byteInputStream(),
        ) { failures += it }!!

        pinner.run {
            // A chain passes when any certificate in it carries the pinned key, even if it is not
            // the first.
            assertTrue(pinnerSet.validate("api.pinned.test", arrayOf(other, pinned)))
            assertFalse(pinnerSet.validate("api.pinned.test", arrayOf(other)))
            // A mismatch on the non-enforcing host still validates, and hosts that match no entry
            // validate as well.
            assertTrue(pinnerSet.validate("open.test", arrayOf(other)))
            assertTrue(pinnerSet.validate("unpinned.test", arrayOf(other)))
        }
        // Exactly two failures, one per mismatching pinned host, and only the enforcing one was
        // blocked.
        assertEquals(listOf("*.pinned.test" to true, "open.test" to false), failures.map { it.host to it.connectionBlocked })
    }

    @Test
    fun shippedKeyFileParses() {
        assertNotNull(PublicKeyPinner(PinnedHost.pinnedHosts, File("src/main/res/raw/public_key.json").inputStream()) {})
        // A wildcard with nothing after "*." yields no domain.
        assertEquals(null, parseWildCardDomain("*."))
    }
}
