package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.VerifyMobileWithoutCode
import kotlinx.collections.immutable.PersistentMap

/**
 * Reads and writes the verifyMobileWithoutCodes field of the given state; each mobile number
 * maps to its step and the time its code was sent.
 */
private class VerifyMobileWithoutCodesProperty(val state: NavigationActivity.State) {
    fun get() = state.verifyMobileWithoutCodes
    fun set(verifyMobileWithoutCodes: PersistentMap<String, Pair<VerifyMobileWithoutCode, Long>>) {
        state.verifyMobileWithoutCodes = verifyMobileWithoutCodes
    }
}
