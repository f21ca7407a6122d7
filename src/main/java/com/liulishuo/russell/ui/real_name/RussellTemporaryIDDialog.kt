/*
 * A yes/no prompt that shows a message and, on confirm, has the host activity start a stored
 * Intent for a result under the stored request code. The message and request code live in the
 * fragment arguments, and newInstance fills the message and intent before the dialog is shown.
 * Declining reports a cancelled result to the host itself when the host implements
 * PublicOnActivityResult.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable

class RussellTemporaryIDDialog : RussellYNDialog(), RussellTrackable by RussellTrackable.create(tracker) {

    init {
        setStyle(STYLE_NO_TITLE, R.style.Russell_RealName_Dialog)
    }

    var msg: String?
        get() = arguments?.getString("msg")
        set(value) {
            // Reuses the existing arguments bundle when present, so setting one value keeps the
            // others.
            arguments = (arguments ?: Bundle()).apply { putString("msg", value) }
        }

    /**
     * Defaults to 1 when no request code was stored, and newInstance never stores one.
     */
    var requestCode: Int
        get() = arguments?.getInt("requestCode", 1) ?: 1
        set(value) {
            arguments = (arguments ?: Bundle()).apply { putInt("requestCode", value) }
        }

    var intent: Intent? by parcelableArguments()

    override fun onResume() {
        super.onResume()
        tracker.page("remind_expiration_warning")
    }

    override fun setupView(root: View, tvMsg: TextView, btYes: Button, btNo: Button) {
        tvMsg.text = msg
        btYes.setText(R.string.rs_dialog_button_change_now)
        btYes.setOnClickListener {
            // Without an intent, confirm does nothing and the dialog stays open.
            intent?.let {
                activity?.startActivityForResult(it, requestCode)
                dismiss()
                tracker.action("click_remind_expiration_warning_change_now")
            }
        }
        btNo.setText(R.string.rs_dialog_button_dont_change_now)
        // Declining hands the host RESULT_CANCELED with the same request code a launched Intent
        // would return under.
        btNo.setOnClickListener {
            dismiss()
            tracker.action("click_remind_expiration_warning_change_later")
            (activity as? PublicOnActivityResult)?.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
        }
    }

    companion object {
        fun newInstance(msg: String, intent: Intent): RussellTemporaryIDDialog {
            return RussellTemporaryIDDialog().apply {
                this.msg = msg
                this.intent = intent
            }
        }
    }
}
