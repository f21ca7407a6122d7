/*
 * Reads the audio merging flag from the app's common shared preferences, and returns false when
 * the key was never stored.
 */
package com.liulishuo.sprout.setuppage

import android.content.Context
import com.liulishuo.sprout.utils.getCommonSp

object SetupConfig {
    fun isAudioMergingEnabled(context: Context): Boolean {
        return context.getCommonSp().getBoolean("audio_merging_status", false)
    }
}
