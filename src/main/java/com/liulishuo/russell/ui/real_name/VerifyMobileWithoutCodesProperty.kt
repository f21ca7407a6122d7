package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.VerifyMobileWithoutCode
import kotlinx.collections.immutable.ImmutableMap

/**
 * Reads and writes the verifyMobileWithoutCodes field of the given state; null clears it, and each
 * Long key maps to an Lce.
 */
private class VerifyMobileWithoutCodesProperty(val state: NavigationActivity.State) {
    fun get() = state.verifyMobileWithoutCodes
    fun set(verifyMobileWithoutCodes: ImmutableMap<Long, Lce<Throwable, VerifyMobileWithoutCode>>?) {
        state.verifyMobileWithoutCodes = verifyMobileWithoutCodes
    }
}
