/*
 * Shows a centred, full-width dialog on a transparent window background that fades in and displays
 * one hint string with a dismiss button. Callers chain newInstance().setHint(...). The hint is
 * kept across recreation under the "hint" bundle key, written in onSaveInstanceState and read back
 * in onCreate. onViewCreated then puts it into the layout's text view.
 */
package com.liulishuo.sprout.setuppage.fragment

import android.app.DialogFragment
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AlphaAnimation
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.liulishuo.sprout.R

class ToadayTaskHintDialog : DialogFragment() {
    /**
     * Set either by setHint or from the restored bundle. It must hold a value before onViewCreated
     * runs, because reading an unset lateinit property throws.
     */
    private lateinit var mHint: String

    companion object {
        fun newInstance() = ToadayTaskHintDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString("hint")?.let { mHint = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check lets a dialog shown without a hint save its state without
        // throwing.
        if (::mHint.isInitialized) outState.putString("hint", mHint)
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are changed in onStart, once the dialog's window exists. MATCH_PARENT
        // width with CENTER gravity makes the dialog span the screen horizontally.
        dialog.window!!.let { window ->
            val params = window.attributes
            params.let {
                it.gravity = Gravity.CENTER
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            window.attributes = params
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity!!, android.R.color.transparent)))
            dialog.setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature must be removed before any content is added to the dialog's window, so
        // this call comes before the layout is inflated.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = inflater.inflate(R.layout.dialog_toaday_task_level_hint, container, false)
        fadeIn(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.let {
            it.findViewById<TextView>(R.id.tv_cancle).setOnClickListener { _ ->
                dismiss()
            }
            it.findViewById<TextView>(R.id.tv_hint).text = mHint
        }
    }

    private fun fadeIn(rootView: View) {
        val fadeAnim = AlphaAnimation(0f, 1f)
        // Opacity rises from 0 to 1 over 500 milliseconds.
        fadeAnim.duration = 500
        rootView.startAnimation(fadeAnim)
    }

    /**
     * @param hint 提示文案
     */
    fun setHint(hint: String): ToadayTaskHintDialog {
        this.mHint = hint
        // Returning the same instance lets setHint be chained directly after newInstance().
        return this
    }
}
