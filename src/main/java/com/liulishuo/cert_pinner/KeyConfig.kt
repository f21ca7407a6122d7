/*
 * Holds one key entry. Every field is nullable, so readers must handle absent values.
 */
package com.liulishuo.cert_pinner

internal data class KeyConfig(
        val sha256: String?,
        val dns_names: List<String>?,
        val not_before: String?,
        val not_after: String?
)
