/*
 * Link span for the service protocol and privacy policy texts: a click logs an event chosen by id,
 * passes the link text and intent to the owning fragment, then reports the click to Sensors Data.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PrivacyClickableSpan internal constructor(
  private val id: Int,
  private val linkText: String,
  private val intent: Intent,
  private val spannable: Spannable,
  private val outer: LinkSpanOwner
) : ClickableSpan() {

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    // The base call applies link colour and underline; only the underline is then switched off.
    ds.isUnderlineText = false
  }

  @SensorsDataInstrumented
  override fun onClick(widget: View?) {
    val behavior = Login.behavior

    // A non-zero id marks the privacy policy link, zero the service protocol link.
    val name = if (id != 0) {
      "click_privacy_policy"
    } else {
      "click_service_protocol"
    }

    outer.owner.fragment.tracker.logEvent(name)

    // onEulaClicked is called with Login.behavior as its implicit receiver.
    with(behavior) {
      outer.owner.fragment.onEulaClicked(linkText, intent)
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
  }
}
