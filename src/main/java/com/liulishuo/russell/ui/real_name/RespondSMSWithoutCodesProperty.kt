package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.RespondSMSWithoutCode
import kotlinx.collections.immutable.PersistentMap

/**
 * Reads and writes the respondSMSWithoutCodes field of the given state; the map is keyed by
 * mobile number.
 */
private class RespondSMSWithoutCodesProperty(val state: NavigationActivity.State) {
    fun get() = state.respondSMSWithoutCodes
    fun set(respondSMSWithoutCode: PersistentMap<String, Pair<RespondSMSWithoutCode, Long>>) {
        state.respondSMSWithoutCodes = respondSMSWithoutCode
    }
}
