package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.BindMobileSession
import kotlinx.collections.immutable.ImmutableMap

/**
 * Reads and writes the bindMobileSessions field of the given state; null clears it, and the map is
 * keyed by Long.
 */
private class BindMobileSessionsProperty(val state: NavigationActivity.State) {
    fun get() = state.bindMobileSessions
    fun set(bindMobileSessions: ImmutableMap<Long, Lce<Throwable, BindMobileSession>>?) {
        state.bindMobileSessions = bindMobileSessions
    }
}
