package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.BindMobileSession
import kotlinx.collections.immutable.PersistentMap

/**
 * Reads and writes the bindMobileSessions field of the given state; the map is keyed by mobile
 * number.
 */
private class BindMobileSessionsProperty(val state: NavigationActivity.State) {
    fun get() = state.bindMobileSessions
    fun set(bindMobileSessions: PersistentMap<String, Pair<BindMobileSession, Long>>) {
        state.bindMobileSessions = bindMobileSessions
    }
}
