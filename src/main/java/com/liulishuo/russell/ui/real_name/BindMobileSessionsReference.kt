package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.BindMobileSession
import kotlinx.collections.immutable.PersistentMap

/**
 * Get/set handle on State.bindMobileSessions, each session paired with its start time; updates
 * replace the whole immutable map.
 */
private class BindMobileSessionsReference(
    private val receiver: NavigationActivity.State
) {

    fun get(): PersistentMap<String, Pair<BindMobileSession, Long>> {
        return receiver.bindMobileSessions
    }

    fun set(value: PersistentMap<String, Pair<BindMobileSession, Long>>) {
        receiver.bindMobileSessions = value
    }
}
