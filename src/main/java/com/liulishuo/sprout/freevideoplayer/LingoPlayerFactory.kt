/*
 * Factory that creates FreeVideoLingoPlayer instances bound to the Context it is given.
 */
package com.liulishuo.sprout.freevideoplayer

import android.content.Context

class LingoPlayerFactory(val context: Context) : IVideoPlayer.Factory {
    override fun createPlayer(): IVideoPlayer {
        return FreeVideoLingoPlayer(context)
    }
}
