/*
 * Builds the signed request body for InitiateOAuthImplicit. createParams hands off to buildParams,
 * which joins the signed OAuth fields with the shared base request.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.sha1Hex

internal fun createParams(
    authContext: AuthContext,
    implicit: InitiateOAuthImplicit,
    context: Context
): InitiateOAuthImplicit.Params {
    with(implicit) {
        return buildParams(authContext, this, context)
    }
}

private fun buildOAuthParams(
    authContext: AuthContext,
    provider: String,
    appId: String,
    accessToken: String,
    uid: String
): InitiateOAuthImplicit.Params.OAuthImplicitParams {
    // Whole seconds, truncated: 1700000000123 ms becomes 1700000000.
    val timestampSec = System.currentTimeMillis().div(1000).toInt()
    // Chained hash: hash(accessToken + hash(poolId + timestamp))
    val sig = listOf(
        accessToken,
        authContext.poolId,
        timestampSec.toString(radix = 10)
    ).reduceRight { s, acc -> sha1Hex("$s$acc") }

    // Stores the same timestampSec that went into the hash, so the body's timestamp matches sig.
    return InitiateOAuthImplicit.Params.OAuthImplicitParams(
        provider = provider,
        appId = appId,
        accessToken = accessToken,
        uid = uid,
        sig = sig,
        timestampSec = timestampSec
    )
}

/**
 * isSignup only reaches the request through createRussellRequest; the other four fields go into
 * the OAuth params.
 */
private fun buildParams(
    authContext: AuthContext,
    implicit: InitiateOAuthImplicit,
    context: Context
) = InitiateOAuthImplicit.Params(
    oauthImplicitParams = buildOAuthParams(
        authContext = authContext,
        provider = implicit.provider,
        appId = implicit.appId,
        accessToken = implicit.accessToken,
        uid = implicit.uid
    ),
    base = createRussellRequest(authContext, implicit.isSignup, context)
)

/**
 * Copies all four fields unchanged and adds the provider.
 */
fun InitiateOAuthImplicitWithoutProvider.withProvider(provider: String) = InitiateOAuthImplicit(
    provider = provider,
    appId = appId,
    accessToken = accessToken,
    uid = uid,
    isSignup = isSignup
)
