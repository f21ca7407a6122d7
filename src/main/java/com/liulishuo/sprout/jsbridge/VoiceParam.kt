/*
 * Holds a voice clip's score, start, duration and audio file path.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class VoiceParam(
    val score: Int,
    val startAt: Double,
    val duration: Double,
    val audioFilePath: String
) : SPKeepable
