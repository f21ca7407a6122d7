/*
 * Registers the app's implementations behind the video player and scorer recorder bridge
 * factories, so objects requested through those factories come from this package.
 */
package com.liulishuo.sprout.aix

import android.content.Context
import com.liulishuo.lingococos2dx.CocosConfig
import com.liulishuo.lingococos2dx.aix.bridge.IScorerRecorder
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.sprout.aix.binding.LingoVideoPlayerLocal

object JSBindingManager {

    fun init(context: Context) {
        IVideoPlayerLocal.Factory.factory = object : IVideoPlayerLocal.Factory {
            override fun createPlayer(): IVideoPlayerLocal {
                // Phone mode is read on each creation, so a CocosConfig change affects only
                // players created afterwards.
                return LingoVideoPlayerLocal(context, ffmpegRenderEnabled = true, enablePhoneMode = CocosConfig.audioModeIsTelephone)
            }
        }
        IScorerRecorder.Factory.factory = ScorerRecorderFactory(context)
    }
}
