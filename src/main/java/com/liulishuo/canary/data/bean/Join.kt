/*
 * Result of a join request: a success flag plus a user identifier.
 */
package com.liulishuo.canary.data.bean

data class Join(val isSuccess: Boolean, val userId: String)
