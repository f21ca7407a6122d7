package com.liulishuo.dmp.utils

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Returns the hex encoded string representation of [input] hashed with the given [algo].
 *
 * Example usage: `digest("SHA-1", "message".toByteArray())`
 */
@Throws(NoSuchAlgorithmException::class, IOException::class)
internal fun digest(
  algo: String,
  input: ByteArray
): String = MessageDigest.getInstance(algo)
           .digest(input)
           .joinToString("") {
  ((it.toInt() and 0xFF) + 0x100).toString(16).substring(1)
}

/**
 * Return the hex encoded string as sha1
 */
@Throws(NoSuchAlgorithmException::class, IOException::class)
internal fun sha1(input: String): String = digest("SHA1", input.toByteArray(Charsets.UTF_8))
