/*
 * A child profile record whose trailing fields default to 0 or null.
 */
package com.liulishuo.sprout

import java.io.Serializable

data class Children(val childIdx: Int, var nick: String, var gender: String, var birthday: String, var basis: Int, var nickReviewState: Int, var schoolAge: Int = 0, var foundation: Int = 0,  var avatar: String? = null) : SPKeepable, Serializable {
    /**
     * This is a case-sensitive exact match, so "Male" gives false.
     */
    fun isMale() = "male" == gender
}
