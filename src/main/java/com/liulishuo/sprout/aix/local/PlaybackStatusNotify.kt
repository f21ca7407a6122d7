package com.liulishuo.sprout.aix.local

/**
 * Connection status callbacks: online, connecting and disconnected.
 */
interface PlaybackStatusNotify {
    fun onOnline()
    fun onConnecting()
    fun onDisconnected()
}
