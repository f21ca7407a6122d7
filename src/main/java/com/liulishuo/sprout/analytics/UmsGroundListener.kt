package com.liulishuo.sprout.analytics

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the app's foreground and background transitions, which GroundMonitor sees, on to the
 * listeners: the one set for analytics, and those added.
 */
class UmsGroundListener private constructor() {

    interface GroundListener {
        fun onForeground()
        fun onBackground()
    }

    private var groundListener: GroundListener? = null
    private val listeners = CopyOnWriteArrayList<GroundListener>()

    fun setGroundListener(listener: GroundListener?) {
        groundListener = listener
    }

    fun addListener(listener: GroundListener) {
        // A listener that was already added is not added twice.
        listeners.addIfAbsent(listener)
    }

    fun onForeground() {
        groundListener?.onForeground()
        // The listener that was set hears first, then the added ones in order. The list is copied
        // on write, so one added during a callback waits for the next event.
        listeners.forEach { it.onForeground() }
    }

    fun onBackground() {
        groundListener?.onBackground()
        listeners.forEach { it.onBackground() }
    }

    companion object {
        private val instance = UmsGroundListener()

        @JvmStatic
        fun getInstance() = instance
    }
}
