/*
 * Reads and writes the state's nullable respondSMSWithoutCodes map, which is keyed by Long and
 * whose values are Lce of Throwable and RespondSMSWithoutCode.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.RespondSMSWithoutCode
import kotlinx.collections.immutable.ImmutableMap

private class SavedRespondSMSWithoutCodesProperty(val state: NavigationActivity.State) {
    fun get() = state.respondSMSWithoutCodes
    fun set(respondSMSWithoutCodes: ImmutableMap<Long, Lce<Throwable, RespondSMSWithoutCode>>?) {
        state.respondSMSWithoutCodes = respondSMSWithoutCodes
    }
}
