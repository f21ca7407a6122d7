/*
 * Converts an audio level for a PCM byte range into a loudness fraction from 0 to 1.
 */
package com.liulishuo.sprout.aix.utils

private const val THRESHOLD = 50

internal fun ByteArray.getVolume(offset: Int, length: Int): Float {
    return AudioLevelCalculator.calculateAudioLevel(this, offset, length)
        .let { 127 - it - THRESHOLD}
        .coerceAtLeast(0)
        .toFloat()
        .div(127 - THRESHOLD)
}
