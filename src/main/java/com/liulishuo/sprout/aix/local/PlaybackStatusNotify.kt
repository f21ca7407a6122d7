package com.liulishuo.sprout.aix.local

/**
 * Playback lifecycle callbacks: started, finished and disconnected.
 */
interface PlaybackStatusNotify {
    fun onPlaybackFinished()
    fun onPlaybackStarted()
    fun onDisconnected()
}
