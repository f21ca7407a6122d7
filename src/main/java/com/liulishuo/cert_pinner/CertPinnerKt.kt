@file:JvmName("CertPinnerKt")

package com.liulishuo.cert_pinner

import android.util.Base64
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Only the form yyyy-MM-ddTHH:mm:ssZ is accepted, read as UTC. Anything else gives null.
 */
private fun parseKeyDate(date: String): Long? = try {
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)?.time
} catch (e: Exception) {
    null
}

/**
 * A pinner from one entry of the key file, or null when its hash or names are missing or malformed.
 */
internal fun createCertPinner(config: KeyConfig): CertPinner? {
    val hash = config.sha256 ?: return null
    // One malformed name rejects the whole entry, not just that name.
    val names = config.dns_names?.map { parseWildCardDomain(it) ?: return null } ?: return null
    // A date that is present but cannot be parsed rejects the entry. An absent not_after stays
    // null, and an absent not_before becomes 0.
    return CertPinner(
        hash,
        names,
        config.not_after?.let { parseKeyDate(it) ?: return null },
        config.not_before?.let { parseKeyDate(it) ?: return null } ?: 0L,
    )
}

/**
 * "*.example.com" covers example.com and its subdomains, "api.example.com" only itself.
 */
fun parseWildCardDomain(host: String): WildCardDomain? {
    // Case and surrounding spaces are ignored, so " *.Example.COM" parses like "*.example.com".
    val lower = host.trim().lowercase(Locale.US)
    val includeSubdomains = lower.startsWith("*.")
    val domain = lower.removePrefix("*.")
    // Rejects empty labels and any * besides the leading one, such as "*.*.a.com" or "a..com".
    if (domain.isEmpty() || domain.startsWith(".") || domain.endsWith(".") || domain.contains("..") || domain.contains('*')) {
        return null
    }
    return WildCardDomain(domain, includeSubdomains)
}

val String.wildCardDomain: WildCardDomain? get() = parseWildCardDomain(this)

/**
 * True when the two are the same domain or one includes the other as a subdomain.
 */
infix fun WildCardDomain.matches(other: WildCardDomain): Boolean =
    domain == other.domain ||
            (includeSubdomains && other.domain.endsWith(".$domain")) ||
            (other.includeSubdomains && domain.endsWith(".${other.domain}"))

/**
 * Base64 of the SHA-256 of the bytes.
 */
fun ByteArray.toPinString(): String =
    Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(this), Base64.NO_WRAP)

/**
 * True when a certificate of the chain has the public key of an unexpired pinner for the host, or
 * when every pinner has expired.
 */
internal fun matchesPins(serverCerts: Array<X509Certificate>, certPinnersForHost: CertPinnersForHost): Boolean {
    val now = System.currentTimeMillis()
    // A pinner is expired from the millisecond equal to expiresAt onward.
    val hashes = certPinnersForHost.pinners.filter { it.expiresAt == null || it.expiresAt > now }.map { it.hash }.toSet()
    // Compared against the hash of each certificate's encoded public key, so a reissued
    // certificate with the same key still matches.
    return hashes.isEmpty() || serverCerts.any { it.publicKey.encoded.toPinString() in hashes }
}
