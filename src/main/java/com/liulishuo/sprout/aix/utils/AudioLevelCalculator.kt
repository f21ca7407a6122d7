/*
 * Turns a run of 16-bit PCM samples into a level: their RMS over full scale, in dB, negated. For
 * example, every sample at 3277 gives an RMS of 0.1, and -20·log10(0.1) gives 20.
 */
package com.liulishuo.sprout.aix.utils

import kotlin.math.log10
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * The audio level of 16-bit little-endian PCM as -dBov: 0 is full scale, 127 silence.
 */
object AudioLevelCalculator {
    private const val MIN_LEVEL = 127

    fun calculateAudioLevel(data: ByteArray, offset: Int, length: Int): Int {
        // An odd trailing byte is ignored. Fewer than two bytes gives silence.
        val samples = length / 2
        if (samples == 0) return MIN_LEVEL
        var sum = 0.0
        for (i in 0 until samples) {
            val index = offset + i * 2
            // The low byte is unsigned and the high byte keeps its sign, giving -32768..32767.
            val sample = (data[index].toInt() and 0xff) or (data[index + 1].toInt() shl 8)
            sum += sample.toDouble() * sample
        }
        val rms = sqrt(sum / samples) / Short.MAX_VALUE
        if (rms <= 0.0) return MIN_LEVEL
        // A -32768 sample can push rms just above 1, which makes the level negative; the clamp
        // turns it into 0.
        return (-20 * log10(rms)).roundToInt().coerceIn(0, MIN_LEVEL)
    }
}
