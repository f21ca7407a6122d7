package com.liulishuo.normandy.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.liulishuo.normandy.R

/**
 * Full-screen dialog that inflates layoutResId and hands the inflated view to convertView each time
 * it resumes. The no-argument form is only for the fragment manager, which recreates the dialog
 * without its layout and convertView, so a recreated dialog closes itself.
 */
class FullTemplateDialog(private val layoutResId: Int = 0, private val convertView: FullTemplateDialog.(View) -> Unit = {}) :
    DialogFragment() {
    private lateinit var contentView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialog = dialog!!
        // This must run before the dialog's content is set, so it belongs here rather than in
        // onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        contentView = inflater.inflate(layoutResId, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swallow the first back key press so the dialog cannot be dismissed with it
        dialog!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.repeatCount == 0) {
                    true
                } else {
                    // Only repeat events from a held back key reach the default handling.
                    false
                }
            } else {
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not once, so convertView must tolerate repeated calls with the
        // same view.
        convertView(contentView)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        // The dialog covers the whole screen with a translucent backdrop, and a tap outside the
        // content never dismisses it.
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.black_30)))
        dialog!!.setCanceledOnTouchOutside(false)
    }
}
