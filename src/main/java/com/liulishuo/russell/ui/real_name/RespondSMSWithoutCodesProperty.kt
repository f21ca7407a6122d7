package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.RespondSMSWithoutCode
import kotlinx.collections.immutable.ImmutableMap

/**
 * Reads and writes the respondSMSWithoutCodes field of the given state; null clears it, and the
 * map is keyed by Long.
 */
private class RespondSMSWithoutCodesProperty(val state: NavigationActivity.State) {
    fun get() = state.respondSMSWithoutCodes
    fun set(respondSMSWithoutCode: ImmutableMap<Long, Lce<Throwable, RespondSMSWithoutCode>>?) {
        state.respondSMSWithoutCodes = respondSMSWithoutCode
    }
}
