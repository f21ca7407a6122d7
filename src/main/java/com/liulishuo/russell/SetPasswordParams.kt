/*
 * Pairs a token with a password as one immutable value.
 */
package com.liulishuo.russell

data class SetPasswordParams(
    val token: String,
    val password: String
)
