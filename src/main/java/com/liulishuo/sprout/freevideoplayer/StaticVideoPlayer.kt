/*
 * Wraps one shared IVideoPlayer and delegates every call except create and release. init builds
 * and creates it once, and release stops it and swaps its listener.
 */
package com.liulishuo.sprout.freevideoplayer

class StaticVideoPlayer(private val videoPlayer: IVideoPlayer) : IVideoPlayer by videoPlayer {

    companion object {
        @Volatile
        var isInit: Boolean = false

        lateinit var INSTANCE: StaticVideoPlayer

        @Synchronized
        fun init(factory: IVideoPlayer.Factory) {
            // @Synchronized plus this flag ensure only the first factory is used.
            if (!isInit) {
                INSTANCE = StaticVideoPlayer(factory.createPlayer())
                INSTANCE.videoPlayer.create()
                isInit = true
            }
        }
    }

    // The wrapped player is created once in init
    override fun create() {}

    override fun release() {
        videoPlayer.setEventListener { clear() }
        videoPlayer.stop()
    }
}
