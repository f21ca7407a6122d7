/*
 * Spannable factory that turns the EULA and privacy phrases in a text into LinkSpan ranges. Each
 * phrase is paired with the matching intent from outer.login. Every occurrence of each phrase is
 * found and spanned.
 */
package com.liulishuo.russell.ui.real_name

import android.text.Spannable
import android.text.Spanned
import android.widget.LinearLayout
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.phone_auth.ali.nonNullValues

class LinkSpannableFactory internal constructor(
        private val outer: LoginInvoke,
        private val layout: LinearLayout) : Spannable.Factory() {

    // Puts a link span on every occurrence of the EULA and privacy link texts
    override fun newSpannable(source: CharSequence?): Spannable {
        val spannable = super.newSpannable(source)
        // withIndex gives each phrase its position (0 for EULA, 1 for privacy), which is passed to
        // LinkSpan. zip pairs by position, so both lists must stay in the same order.
        listOf(R.string.rs_login_eula_link_fragment, R.string.rs_login_privacy_link_fragment)
                .withIndex()
                .zip(listOf(outer.login.eulaIntent, outer.login.privacyIntent))
                .nonNullValues()
                .forEach { (indexedLink, intent) ->
                    val (index, link) = indexedLink
                    // The phrase comes from string resources through the layout's context, so the
                    // searched text follows the app's current resources.
                    val linkText = layout.context.getString(link)
                    // A search starting at 0 lets a phrase at the very start of the text be found.
                    var startIndex = 0
                    do {
                        startIndex = spannable.indexOf(linkText, startIndex)
                        if (startIndex < 0) {
                            // In a do-while loop, continue jumps to the while test. With
                            // startIndex negative, that test fails and the search for this phrase
                            // ends.
                            continue
                        }
                        val startPos = startIndex
                        spannable.setSpan(LinkSpan(index, linkText, intent, spannable, this),
                                startPos, startPos + linkText.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        // The search resumes just past this match, so overlapping occurrences are
                        // not linked. For example, a 4-character phrase found at 10 resumes at 14.
                        startIndex += linkText.length
                    } while (startIndex > 0)
                }
        return spannable
    }

}
