/*
 * Hashes a file with MD5, reading it in 8 KB chunks rather than loading it whole; a missing or
 * unreadable file throws to the caller.
 */
package com.liulishuo.thanossdk.utils

import java.io.File
import java.security.MessageDigest

internal object MD5Utils {

    /**
     * Lower-case hex MD5 of the file's bytes.
     */
    fun getFileMD5(path: String): String {
        val digest = MessageDigest.getInstance("MD5")
        File(path).inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // %02x pads each byte to two digits, so 0x0a gives 0a and the result is always 32
        // characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
