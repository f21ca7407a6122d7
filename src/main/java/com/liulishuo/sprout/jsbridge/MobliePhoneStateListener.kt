/*
 * Turns telephony call-state changes into interruption event names for one listener, and a later
 * registerListener replaces the earlier one. Ringing and off-hook both report interruptionBegan,
 * and idle reports interruptionEnded. Any other state is ignored.
 */
package com.liulishuo.sprout.jsbridge

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

class MobliePhoneStateListener : PhoneStateListener() {
  /**
   * Starts as a no-op, so events that arrive before registration are dropped.
   */
  var listener: (type: String) -> Unit = {}
  fun registerListener(listener: (type: String) -> Unit) {
    this.listener = listener
  }

  override fun onCallStateChanged(state: Int, phoneNumber: String?) {
    when (state) {
      TelephonyManager.CALL_STATE_RINGING -> {
        listener("interruptionBegan")
      }
      TelephonyManager.CALL_STATE_OFFHOOK -> {
        listener("interruptionBegan")

      }
      TelephonyManager.CALL_STATE_IDLE -> {
        listener("interruptionEnded")
      }
    }
  }

}
