/*
 * Builds the body text of the EULA dialog, turning each appearance of the EULA and privacy link
 * texts into a clickable span without an underline. The link text resources are paired by position
 * with the dialog's EULA and privacy intents. Each click records a tracking action before handing
 * the text and intent to Login.behavior.
 */
package com.liulishuo.russell.ui.real_name

import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.phone_auth.ali.nonNullValues
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * A [android.text.Spannable.Factory] for EULA dialog body text.
 */
class EulaSpannableFactory(
    private val dialog: Login.EULADialog
) : Spannable.Factory() {

    override fun newSpannable(source: CharSequence?): Spannable {
        val spannable = super.newSpannable(source)
        // Index 0 is the EULA text and any other index is the privacy text, and that index later
        // chooses the tracking event.
        listOf(R.string.rs_login_eula_link_dialog, R.string.rs_login_privacy_link_dialog).withIndex()
            .zip(with(Login) { listOf(dialog.eulaIntent, dialog.privacyIntent) })
            .nonNullValues()
            .forEach { (link, intent) ->
                val (index, linkTextRes) = link
                val titlePostfix = dialog.getString(linkTextRes)
                // Turn every occurrence of the link text into a clickable span.
                var offset = 0
                while (true) {
                    // For example, in "Read EULA, EULA" with link text "EULA", spans cover 5..9
                    // and 11..15, and then indexOf returns -1 and the loop ends.
                    offset = spannable.indexOf(titlePostfix, offset)
                    if (offset < 0) break
                    spannable.setSpan(object : ClickableSpan() {

                        @SensorsDataInstrumented
                        override fun onClick(widget: View?) {
                            val behavior = Login.behavior
                            dialog.tracker.action(
                                when (index) {
                                    0 -> {
                                        "click_policy_notice_service"
                                    }

                                    else -> {
                                        "click_policy_notice_privacy"
                                    }
                                }
                            )
                            with(behavior) { dialog.onEulaClicked(titlePostfix, intent) }
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // This keeps the link colour that ClickableSpan sets but drops its
                            // underline.
                            ds.isUnderlineText = false
                        }
                    }, offset, offset + titlePostfix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    offset += titlePostfix.length

                    // An empty link text leaves offset at 0 here, so this check stops a loop that
                    // would otherwise keep finding index 0 forever.
                    if (offset <= 0) break
                }
            }
        return spannable
    }
}
