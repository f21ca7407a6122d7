package com.liulishuo.sprout

import android.content.Context
import com.liulishuo.lingoscorer.ModelResourceIniter

/**
 * Loads the scorer's model resources, which ship in the APK's assets, once per process; a score
 * needs them before it starts (AIXScoreGrade.init runs this on an io thread).
 */
object SproutAssetIniter {
    private const val SCORER_ASSET_DIR = "lingoscorer"

    @Volatile
    private var loaded = false

    @JvmStatic
    @Synchronized
    fun initAssets(context: Context) {
        if (loaded) return
        ModelResourceIniter.load(SCORER_ASSET_DIR)
        // Set only after load returns, so a load that throws is retried on the next call.
        loaded = true
    }
}
