/*
 * Maps a string to a repeatable number in [0, 1) by hashing it with a fixed salt, so one
 * identifier always falls on the same side of a canary cutoff.
 */
@file:JvmName("CanaryReleasingKt")

package com.liulishuo.lingodns.hook

import java.math.BigInteger
import java.security.MessageDigest

fun hashRatio(s: String): Double? = saltedHashRatio(s)

private fun saltedHashRatio(s: String): Double? = md5Ratio(s, "lingodns")

private fun md5Ratio(s: String, salt: String): Double? {
    return try {
        val bytes = (s + salt).toByteArray()
        val md5 = MessageDigest.getInstance("MD5")
        md5.update(bytes)
        val digest = md5.digest()
        // The signed digest is made non-negative and reduced mod Int.MAX_VALUE, giving 0 to
        // MAX_VALUE-1, then divided by MAX_VALUE; any exception yields null.
        BigInteger(digest).abs().mod(BigInteger.valueOf(Int.MAX_VALUE.toLong())).toDouble() / Int.MAX_VALUE
    } catch (e: Exception) {
        null
    }
}
