/*
 * Holds a Login companion, an inflater and a phone number fragment, forwarding every AuthEnv
 * member to the Login.env value taken at construction, and also implements PredefApi.
 */
package com.liulishuo.russell.ui.real_name

import android.view.LayoutInflater
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.api.predef.PredefApi
import com.liulishuo.russell.ui.env

class LoginPredefEnv internal constructor(
  private val loginCompanion: Login.Companion,
  internal val inflater: LayoutInflater,
  internal val fragment: PhoneNumberFragment
) : AuthEnv by Login.env,
  PredefApi
