/*
 * Builds a public-key pinner from a JSON list of key configs and a list of pinned hosts, then
 * checks server certificate chains against it. The companion's invoke parses the stream, builds a
 * CertPinnerSet and always closes the stream. verify goes through the lazy instance, so
 * initializer must be set before the first verify. Every mismatch goes to onPinningFailure, but a
 * chain is rejected only when its host enforces pinning.
 */
package com.liulishuo.cert_pinner

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStream
import java.security.cert.X509Certificate

typealias OnPinningFailure = (pinningFailure: PinningFailure) -> Unit

class PublicKeyPinner(val pinnerSet: CertPinnerSet,
                      val onPinningFailure: OnPinningFailure) : CertPinningContext {

    companion object {
        @Volatile
        var initializer: () -> PublicKeyPinner? = { null }

        /**
         * Evaluated once, on first access: a later change to initializer has no effect, and a null
         * result stays null.
         */
        val instance: PublicKeyPinner? by lazy { initializer() }

        operator fun invoke(hosts: List<PinnedHost>, keys: InputStream, onPinningFailed: OnPinningFailure): PublicKeyPinner? {
            return try {
                val gson = Gson()
                val keyConfigs = gson.fromJson<List<KeyConfig>>(keys.bufferedReader(), object : TypeToken<List<KeyConfig>>() {}.type)
                // A non-local return: if any key config yields no pinner, invoke returns null, and
                // the finally block still closes the stream.
                val pinners = keyConfigs.map { createCertPinner(it) ?: return null }
                val subdomainHosts = hosts.map {
                    val parsed = parseWildCardDomain(it.host)
                    if (parsed != null) {
                        return@map Pair(parsed, it)
                    } else {
                        // Caught below, so a malformed host also makes invoke return null.
                        throw IllegalArgumentException("malformed host $it")
                    }
                }
                val pinnerSet = CertPinnerSet(pinners, subdomainHosts)
                PublicKeyPinner(pinnerSet, onPinningFailed)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                try {
                    keys.close()
                } catch (e: Exception) {
                    // a failure while closing the key stream is ignored
                }
            }
        }

        fun verify(host: String, certs: Array<X509Certificate>): Boolean {
            return try {
                if (certs.isNotEmpty()) {
                    // Passes when there is no instance, when certs is empty, or when no pinners
                    // match the host; only an exception fails it.
                    instance?.run { pinnerSet.validate(host, certs) } ?: true
                } else {
                    true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    override fun CertPinnersForHost.validate(serverCerts: Array<X509Certificate>): Boolean {
        val matchResult = matchesPins(serverCerts, this)
        // Example: with enforcesPinning false and no match, checkFailed is false, so the failure
        // is reported but the chain is accepted.
        val checkFailed = host.enforcesPinning && !matchResult
        if (matchResult.not()) {
            onPinningFailure(PinningFailure(host.host, serverCerts, checkFailed))
        }
        return checkFailed.not()
    }

    fun CertPinnerSet.validate(host: String, serverCerts: Array<X509Certificate>): Boolean {
        val result = findPinnersForHost(host)?.let {
            return@let it.validate(serverCerts)
        }?: true
        return result
    }
}
