/*
 * Applied to a EULA dialog, passes the stored phone number to setUsingMobile.
 */
package com.liulishuo.russell.ui.real_name

internal class SetUsingMobileAction(
  private val phoneNumber: String
) : (Login.EULADialog) -> Unit {

  override fun invoke(dialog: Login.EULADialog) {
    dialog.setUsingMobile(phoneNumber)
  }
}
