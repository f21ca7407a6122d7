package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.BindMobileSession
import kotlinx.collections.immutable.ImmutableMap

/**
 * Get/set handle on State.bindMobileSessions; null means no map is stored, and updates replace the
 * whole immutable map.
 */
private class BindMobileSessionsReference(
    private val receiver: NavigationActivity.State
) {

    fun get(): ImmutableMap<String, BindMobileSession>? {
        return receiver.bindMobileSessions
    }

    fun set(value: ImmutableMap<String, BindMobileSession>?) {
        receiver.bindMobileSessions = value
    }
}
