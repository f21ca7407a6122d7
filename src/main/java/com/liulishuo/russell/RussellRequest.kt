/*
 * Describes the common fields of an auth request. Impl stores them in an open class, and its
 * secondary constructor copies all five from any other RussellRequest.
 */
package com.liulishuo.russell

import androidx.annotation.Keep

// Do not rename this.
@Keep
interface RussellRequest {

  val poolId: String

  val clientPlatform: String

  val deviceId: String

  val isSignup: Boolean

  val appId: AppIdKind

  @Keep
  open class Impl(
    override val poolId: String,
    override val clientPlatform: String,
    override val deviceId: String,
    override val isSignup: Boolean,
    override val appId: AppIdKind
  ) : RussellRequest {

    constructor(from: RussellRequest) : this(
      from.poolId,
      from.clientPlatform,
      from.deviceId,
      from.isSignup,
      from.appId
    )
  }
}
