/*
 * Shows a centered, full-width dialog with a stay button and a leave button, and fades its content
 * in over 500 ms. Callers take the shared instance from obtain(), attach callbacks with
 * withListener, then call show, which reports onShown2 right after the show request. Either button
 * dismisses the dialog and reports onStayClicked or onLeaveClicked. onDestroy clears the listener,
 * so after each destroy withListener is needed again, or later callbacks are skipped.
 */
package com.liulishuo.sprout.web.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.liulishuo.sprout.R

class DetentionFragment : DialogFragment() {

    /**
     * Set by withListener and cleared in onDestroy. Every call on it is null-safe, so when it is
     * unset the dialog still works but notifies no one.
     */
    private var listener: stayOrLeaveInterface? = null

    override fun onStart() { // call super
        super.onStart()

        // get instance of window object and its params of the dialog fragment
        val window = dialog!!.window
        val wlp = window!!.attributes

        // set dialog fragment gravity
        wlp.gravity = Gravity.CENTER
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT

        // apply the changes
        window.attributes = wlp

        // dim the area behind the dialog with a translucent black background
        window.setBackgroundDrawable(
            ColorDrawable(
                resources.getColor(
                    R.color.black_30
                )
            )
        )
        // Touches outside the dialog do nothing, so the two buttons are the on-screen way to close
        // it.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature has to be requested before the dialog gets its content view, which is
        // why this runs here and not in onStart.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_detention_fragment, container, false)
        fadeInView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_stay).setOnClickListener {
            // Stay notifies before dismissing, while leave dismisses first and then notifies.
            listener?.onStayClicked()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.iv_leave).setOnClickListener {
            dismiss()
            listener?.onLeaveClicked()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // super.show only commits a fragment transaction, so onShown2 runs before onCreateView and
        // onStart have happened.
        listener?.onShown2()
    }

    fun withListener(dialogInterface: stayOrLeaveInterface) : DetentionFragment {
        listener = dialogInterface
        return this@DetentionFragment
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    interface stayOrLeaveInterface {
        fun onLeaveClicked()

        fun onStayClicked()

        fun onShown2()
    }

    private fun fadeInView(view: View) {
        val fadeIn = AlphaAnimation(0.0f, 1.0f)
        fadeIn.duration = 500
        view.startAnimation(fadeIn)
    }

    companion object {
        // shared instance, created on first access
        private var instance: DetentionFragment? = null
            get() {
                // The instance is created only once, so every obtain() call returns the same
                // fragment; its listener is cleared when the fragment is destroyed.
                if (field == null) {
                    field = DetentionFragment()
                }
                return field
            }

        fun obtain(): DetentionFragment {
            // The getter above replaces a null field before returning, so this assertion never
            // fails.
            return instance!!
        }
    }
}
