/*
 * Single-method contract for handing a user id string to an implementer.
 */
package com.liulishuo.sprout

interface UmsSetter {
    fun setUserId(userId: String)
}
