/*
 * Declares what a context must supply: server base URL, app identity, pool id, network access and
 * device id lookup.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.network.AuthNetwork

interface AuthEnv {

  val baseURL: String

  val appIdKind: AppIdKind

  val poolId: String

  val clientPlatform: String
    get() = "ANDROID"

  val network: AuthNetwork
  fun getDeviceId(context: Context): String

  val prelude: AuthContextPrelude
    get() = AuthContextPrelude.Empty.default
}
