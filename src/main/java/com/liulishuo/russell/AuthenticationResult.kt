/*
 * Wraps a string-keyed map from authentication as a Parcelable result, and exposes typed, nullable
 * fields that are read from that map through Kotlin map delegation.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Keep
@Parcelize
class AuthenticationResult(
    val map: @RawValue Map<String, Any?>
) : Parcelable {
  // Keys missing from the map read as null instead of throwing.
  private val default: Map<String, Any?> = map.withDefault { null }
  /**
   * Each property reads the map entry named after it, so accessToken reads key "accessToken", and
   * an absent key gives null.
   */
  val accessToken: String? by default
  val refreshToken: String? by default
  val expiresAtSec: String? by default
  val nick: String? by default
  val avatar: String? by default
  val login: String? by default
  val expiresInSec: Int? by default
  val id: String? by default
  val mobile: String? by default
  val appId: String? by default
  val pwdExist: Boolean? by default
  val isNewRegister: Boolean? by default
}
