/*
 * Shows a full-screen consent dialog with agree and exit buttons, whose body text holds two
 * tappable phrases that open local asset pages. onCreateView inflates the layout. onViewCreated
 * wires the back key and both buttons. onStart sizes the window. onResume rebuilds the linked
 * text. Button taps reach the host only through the listener given to setButtonListener.
 */
package com.liulishuo.normandy.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.liulishuo.normandy.R
import com.liulishuo.sprout.utils.dismissSafe
import com.liulishuo.sprout.web.WebActivityHelper

class PrivacyPolicyDialog : DialogFragment() {
    /**
     * Null until setButtonListener is called; while it is null, agree only dismisses and exit does
     * nothing.
     */
    private var buttonListener: ButtonClickedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after this method returns.
        val dialog = dialog!!
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_private_policy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swallow the first back key press so the dialog cannot be dismissed with it
        dialog!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A held key repeats with repeatCount above 0; those events return false and get
                // default handling.
                if (event.repeatCount == 0) {
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        // Dismisses first and then notifies, so the dialog closes whether or not a listener is
        // set.
        requireView().findViewById<TextView>(R.id.tv_agree_and_continue).setOnClickListener {
            dismissSafe()
            buttonListener?.onAgreeClicked()
        }
        requireView().findViewById<TextView>(R.id.tv_exit_app).setOnClickListener {
            // Without a listener, exit neither dismisses nor notifies, and the dialog stays open.
            buttonListener?.let {
                dismissSafe()
                it.onExitClicked()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the spannable text and its links are rebuilt each time.
        initData()
    }

    /**
     * Skips all setup and yields null when the fragment has no context; the link lambdas capture
     * that context to launch pages.
     */
    private fun initData() = context?.let { mContext ->
        val content: String = getString(R.string.private_policy)
        val spanableInfo = SpannableString(content)
        // Each phrase must appear verbatim in the private_policy string for its link to be
        // attached.
        setClickableSpan(content, "《用户协议》", spanableInfo) {
            WebActivityHelper.launch("file:///android_asset/userDeal.html", mContext)
        }
        setClickableSpan(content, "《隐私政策》", spanableInfo) {
            WebActivityHelper.launch("file:///android_asset/privacyPolicy.html", mContext)
        }
        requireView().findViewById<TextView>(R.id.tv_private_policy_content).apply {
            text = spanableInfo
            // LinkMovementMethod routes taps inside the text to the ClickableSpan handlers.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT // 设置点击后的颜色为透明
        }
    }

    private fun setClickableSpan(
        content: String,
        subStr: String,
        spanableInfo: SpannableString,
        function: (View) -> Unit
    ) {
        // subStr must occur in content, and only its first occurrence is spanned; for content
        // "ab《隐私政策》", i is 2 and the span covers 2 to 8.
        val i: Int = content.indexOf(subStr)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                function(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Link text is drawn in a fixed color with no underline, which overrides the
                // defaults set by super.updateDrawState.
                ds.color = Color.parseColor("#FFBC33")
                ds.isUnderlineText = false
                ds.clearShadowLayer() //去除点击后的阴影
            }
        }
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the phrase stays outside
        // the span.
        spanableInfo.setSpan(clickableSpan, i, i + subStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onStart() {
        super.onStart()
        // The attributes are applied once the dialog window exists, making it fill the screen over
        // a translucent backdrop.
        val window = dialog!!.window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.black_30)))
        // Because outside taps do not cancel, the buttons are the main way to close the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Replaces any earlier listener; it must be set before the user taps a button.
     */
    fun setButtonListener(buttonListener: ButtonClickedListener) {
        this.buttonListener = buttonListener
    }

    interface ButtonClickedListener {
        fun onAgreeClicked()
        fun onExitClicked()
    }
}
