package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.VerifyMobileWithoutCode
import kotlinx.collections.immutable.PersistentMap

/**
 * Get/set handle on State.verifyMobileWithoutCodes, letting callers read or replace the whole map
 * of each mobile number's step and the time its code was sent.
 */
private class VerifyMobileWithoutCodesReference(
    private val receiver: NavigationActivity.State
) {

    fun get(): PersistentMap<String, Pair<VerifyMobileWithoutCode, Long>> {
        return receiver.verifyMobileWithoutCodes
    }

    /**
     * Replaces the map reference itself; since the map is immutable, updates must build a new map
     * and set it here.
     */
    fun set(value: PersistentMap<String, Pair<VerifyMobileWithoutCode, Long>>) {
        receiver.verifyMobileWithoutCodes = value
    }
}
