package com.liulishuo.sprout.setuppage

import android.content.Context
import com.liulishuo.sprout.utils.getCommonSp

/**
 * Reads the volume boost flag that the advanced setup screen saves, and gives false when it was
 * never set.
 */
fun Context.isVolumeBoostEnable(): Boolean {
    return getCommonSp().getBoolean("audio_volume_boost_status", false)
}
