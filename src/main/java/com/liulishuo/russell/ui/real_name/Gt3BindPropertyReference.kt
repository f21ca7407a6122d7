/*
 * Get/set handle on NavigationActivity.gt3bind; set accepts null, unlike Gt3BindReference, which
 * writes gt3Bind.
 */
package com.liulishuo.russell.ui.real_name

import com.geetest.sdk.Bind.GT3GeetestUtilsBind

private class Gt3BindPropertyReference(
    private val receiver: NavigationActivity
) {

    fun get(): GT3GeetestUtilsBind? {
        return receiver.gt3bind
    }

    fun set(value: GT3GeetestUtilsBind?) {
        receiver.gt3bind = value
    }
}
