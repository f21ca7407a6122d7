/*
 * Consumes a title/URL pair for an operator agreement and rewrites a `TextView` into a clickable
 * agreement line. The line starts with the view's current text, or with a string resource prefix
 * when that text is null or empty. The title follows as a span, and tapping it passes the title
 * and URL to the UI. The UI's `eulaText` then decorates the builder before it is set as spannable
 * text.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.liulishuo.russell.ui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class PhoneAuthActivityOnCreateEulaConsumer(
    private val view: TextView,
    private val ui: PhoneAuthActivity.UI,
    private val single: Single<*>,
    private val disposable: CompositeDisposable,
    private val activity: PhoneAuthActivity
) : Consumer<List<String>> {
    override fun accept(it: List<String>) = updateEulaText(it)
    fun updateEulaText(it: List<String>) {
        // Needs at least two elements, with index 0 the title and index 1 the URL. A shorter list
        // throws `IndexOutOfBoundsException`.
        val text = it[0]
        val url = it[1]
        val spannable = SpannableStringBuilder(view
            .text
            ?.takeIf {
                // Empty existing text falls back to the prefix resource, just as null does.
                0 < it.length
            }
            ?: activity.getString(R.string.rs_one_tap_eula_prefix)
        ).append(' ').run {
            // Brackets are stripped only for display. The click handler still receives the raw
            // title.
            rsAppend(text.removeAngularBrackets(), object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }

                @SensorsDataInstrumented
                override fun onClick(widget: View) {
                    ui.onClickIspEulaItem(activity, text, url)
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }
            }, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }.append(' ')
        view.setText(ui.eulaText(activity, spannable), TextView.BufferType.SPANNABLE)
    }
}
