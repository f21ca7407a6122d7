/*
 * Wraps a string-keyed map as an authentication result whose typed fields are read through JSON
 * prisms. All prism behaviour is delegated to the given store, and the secondary constructor
 * builds that store from a plain map.
 */
package com.liulishuo.russell

import androidx.annotation.Keep
import com.liulishuo.russell.internal.optics.Storage
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.json.Json.Bool
import com.liulishuo.russell.internal.optics.json.Json.Num
import com.liulishuo.russell.internal.optics.json.Json.Str
import com.liulishuo.russell.internal.optics.json.JsonFields.provideDelegate

@Keep
class JsonAuthenicationResult(
  store: WPrism<Unit, Map<String, Any>>
) : WPrism<Unit, Map<String, Any>> by store {

  constructor(map: Map<String, Any>) : this(Storage.fromMap(map))

  // each field is read from the stored map through the matching Json prism
  val accessToken by Str
  val refreshToken by Str
  val expiresAtSec by Str
  /**
   * This field is read as a number, while expiresAtSec is read as a string.
   */
  val expiresInSec by Num
  val isNewRegister by Bool

  val id by Str
  val login by Str
  val mobile by Str
  val nick by Str
  val avatar by Str
  val appId by Str
  val pwdExist by Bool
}
