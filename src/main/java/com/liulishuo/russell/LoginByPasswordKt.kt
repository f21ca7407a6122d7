/*
 * Builds the password-login request body, pairing the credentials with a timestamp and signature
 * derived from the pool id.
 */
@file:JvmName("LoginByPasswordKt")

package com.liulishuo.russell

import android.content.Context

internal fun createParams(
    context: AuthContext,
    input: LoginByPassword,
    android: Context
): LoginByPassword.Params {
    return buildParams(context, input, android)
}

private fun buildParams(
    context: AuthContext,
    input: LoginByPassword,
    android: Context
): LoginByPassword.Params {
    // The pair holds the timestamp in seconds first and the signature second.
    val r = input.pwd.timestampedDigest(context.poolId)
    return LoginByPassword.Params(
        LoginByPassword.PwdParams(
            uid = input.uid,
            pwd = input.pwd,
            timestampSec = r.first,
            sig = r.second
        ),
        createRussellRequest(context, false, android)
    )
}
