/*
 * Plays a short beep and a vibration when a code is read; prepare must run first, and close
 * releases the tone generator.
 */
package com.liulishuo.sprout.qrcode

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Vibrator

/**
 * The beep and short vibration that tell the user a code was read.
 */
class BeepManager(private val activity: Activity) {

    private var toneGenerator: ToneGenerator? = null

    fun prepare() {
        if (toneGenerator == null) {
            // Making a ToneGenerator can throw, and then playBeep only vibrates.
            toneGenerator = try {
                ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2)
            } catch (e: RuntimeException) {
                null
            }
        }
    }

    @Suppress("DEPRECATION")
    fun playBeep() {
        toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS)
        (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(VIBRATE_MS)
    }

    fun close() {
        toneGenerator?.release()
        toneGenerator = null
    }

    companion object {
        private const val BEEP_MS = 150
        private const val VIBRATE_MS = 200L
    }
}
