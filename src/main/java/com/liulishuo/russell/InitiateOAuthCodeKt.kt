/*
 * Builds the request bodies for the OAuth-code initiate and bind steps. Both builders share
 * buildOAuthCodeParams, which stamps the current time in seconds and signs the code. Both also
 * take their common fields from createRussellRequest, chosen by isSignup. withProvider turns a
 * request without a provider into a full InitiateOAuthCode.
 */
@file:JvmName("InitiateOAuthCodeKt")

package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.sha1Hex

internal fun buildInitiateParams(
  it: AuthContext,
  model: InitiateOAuthCode,
  context: Context
) = InitiateOAuthCode.Params(
  oauthCodeParams = buildOAuthCodeParams(it, model.provider, model.appId, model.code),
  base = it.createRussellRequest(model.isSignup, context)
)

internal fun InitiateOAuthCodeWithoutProvider.withProvider(provider: String) = InitiateOAuthCode(
  provider,
  appId,
  code,
  isSignup
)

internal fun buildBindParams(
  it: AuthContext,
  model: BindOAuthCode,
  context: Context
) = BindOAuthCode.Params(
  oauthCodeParams = buildOAuthCodeParams(it, model.provider, model.appId, model.code),
  token = model.token,
  base = it.createRussellRequest(model.isSignup, context)
)

private fun buildOAuthCodeParams(
  it: AuthContext,
  provider: String,
  appId: String,
  code: String
): InitiateOAuthCode.Params.OAuthCodeParams {
  // Milliseconds are truncated to whole seconds, so 12345678 ms gives 12345.
  val timestampSec = (System.currentTimeMillis() / 1000).toInt()
  return InitiateOAuthCode.Params.OAuthCodeParams(
    provider = provider,
    appId = appId,
    code = code,
    // Hashes are chained from the last element backwards: hash(code + hash(poolId + timestamp))
    sig = listOf(code, it.poolId, timestampSec.toString(10))
      .asReversed()
      .reduce { acc, s -> sha1Hex("$s$acc") }
    ,
    timestampSec = timestampSec
  )
}
