/*
 * Hashes bytes with a named MessageDigest algorithm and renders the hash as lowercase hex.
 */
package com.liulishuo.russell.internal

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Adding 256 gives three hex digits and dropping the first keeps a leading zero: byte 0x0A becomes
 * 266, "10a", then "0a".
 */
@Throws(NoSuchAlgorithmException::class, IOException::class)
public fun digest(algo: String, input: ByteArray): String =
    MessageDigest.getInstance(algo)
        .digest(input)
        .joinToString(separator = "", transform = { ((it.toInt() and 0xFF) + 256).toString(16).substring(1) })

@Throws(NoSuchAlgorithmException::class, IOException::class)
public fun sha1Hex(input: String): String = digest("SHA1", input.toByteArray())
