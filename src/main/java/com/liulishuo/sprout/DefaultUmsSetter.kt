/*
 * Forwards the user id, unchanged, to the UmsAgent singleton.
 */
package com.liulishuo.sprout

import com.liulishuo.ums.UmsAgent

class DefaultUmsSetter : UmsSetter {

    override fun setUserId(userId: String) {
        UmsAgent.getInstance().setUserId(userId)
    }
}
