/*
 * Computes a file's MD5 by streaming it in 8 KB chunks, so the whole file is never held in memory,
 * and renders digests as lowercase hex.
 */
package com.liulishuo.canary.domain

import java.io.File
import java.security.MessageDigest

internal object MD5Utils {
    fun digest(file: File): ByteArray {
        val md5 = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                md5.update(buffer, 0, n)
            }
        }
        return md5.digest()
    }

    /**
     * Each byte becomes two hex digits, with negatives as their unsigned value: bytes 0x0a and -1
     * give "0aff", and a 16-byte digest gives 32 characters.
     */
    fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
