/*
 * Converts between bytes and lowercase hex text, two digits per byte with the high nibble first.
 */
package com.liulishuo.lingodns.util

object Hex {
    private const val DIGITS = "0123456789abcdef"

    /**
     * toInt sign-extends negative bytes, but each nibble is masked to four bits, so byte -1 (0xff)
     * still becomes "ff".
     */
    fun encodeHexString(data: ByteArray): String =
        data.joinToString("") { b -> "${DIGITS[(b.toInt() shr 4) and 0xf]}${DIGITS[b.toInt() and 0xf]}" }

    fun decodeHex(data: CharArray): ByteArray {
        require(data.size % 2 == 0) { "Odd number of characters." }
        return ByteArray(data.size / 2) { i ->
            ((Character.digit(data[2 * i], 16) shl 4) or Character.digit(data[2 * i + 1], 16)).toByte()
        }
    }
}
