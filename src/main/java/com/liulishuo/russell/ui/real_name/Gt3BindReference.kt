/*
 * Get/set handle on NavigationActivity.gt3Bind: get may return null, but set takes only non-null
 * values.
 */
package com.liulishuo.russell.ui.real_name

import com.geetest.sdk.Bind.GT3GeetestUtilsBind

private class Gt3BindReference(
    private val receiver: NavigationActivity
) {

    fun get(): GT3GeetestUtilsBind? {
        return receiver.gt3Bind
    }

    fun set(value: GT3GeetestUtilsBind) {
        receiver.gt3Bind = value
    }
}
