/*
 * Builds agreement text by joining fixed connecting strings with clickable link texts and
 * appending them to the given builder. Each pair holds a link text and the handler run when that
 * link is tapped. Because `zip` stops at the shorter list, at most two pairs are used.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.liulishuo.russell.ui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PhoneAuthActivityEulaLinks internal constructor(vararg private val pairs: Pair<String, ((View) -> Unit)>): PhoneAuthActivity.EULA {
    override fun eulaText(activity: PhoneAuthActivity, spannable: SpannableStringBuilder): Spannable {
        val strings = listOf(
            activity.getString(R.string.rs_one_tap_real_name_eula_concat_0),
            activity.getString(R.string.rs_one_tap_real_name_eula_concat_1)
        )
        // Example: with pairs A and B, the result is spannable + concat_0 + A + concat_1 + B. A
        // third pair would be dropped.
        return pairs.zip(strings).fold(spannable) { spannable, (pair, string) ->
            val (text, onClick) = pair
            spannable
                .append(string)
                .rsAppend(text, object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Keeps the link styling from the base span but removes the underline.
                        ds.isUnderlineText = false
                    }

                    @SensorsDataInstrumented
                    override fun onClick(widget: View) {
                        onClick.invoke(widget)
                        // The analytics click report runs after the caller's handler.
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }
                }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
