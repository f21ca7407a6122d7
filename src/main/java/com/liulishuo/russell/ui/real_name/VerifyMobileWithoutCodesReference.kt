package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.VerifyMobileWithoutCode
import kotlinx.collections.immutable.ImmutableMap

/**
 * Get/set handle on State.verifyMobileWithoutCodes, letting callers read or replace the whole map;
 * null means no map is stored.
 */
private class VerifyMobileWithoutCodesReference(
    private val receiver: NavigationActivity.State
) {

    fun get(): ImmutableMap<String, VerifyMobileWithoutCode>? {
        return receiver.verifyMobileWithoutCodes
    }

    /**
     * Replaces the map reference itself; since the map is immutable, updates must build a new map
     * and set it here.
     */
    fun set(value: ImmutableMap<String, VerifyMobileWithoutCode>?) {
        receiver.verifyMobileWithoutCodes = value
    }
}
