/*
 * Holds OAuth implicit credentials until withProvider supplies a provider.
 */
package com.liulishuo.russell

data class InitiateOAuthImplicitWithoutProvider(
    val appId: String,
    val accessToken: String,
    val uid: String,
    val isSignup: Boolean
)
