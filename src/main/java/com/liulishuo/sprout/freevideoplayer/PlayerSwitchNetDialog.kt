/*
 * Shows a full-screen modal dialog with resume and cancel buttons that run caller-supplied
 * actions. Callers pass two lambdas through callbacks, and each button runs its stored action and
 * then dismisses. onStart stretches the window over a translucent backdrop and blocks
 * outside-touch cancel, and onCreateView fades the layout in over half a second. The companion
 * hands out one lazily created, shared instance.
 */
package com.liulishuo.sprout.freevideoplayer

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.liulishuo.sprout.R

class PlayerSwitchNetDialog : DialogFragment() {

    /**
     * Both default to no-ops, so pressing a button before callbacks is invoked only dismisses the
     * dialog.
     */
    private var resumeCallback = {}
    private var cancelCallback = {}
    /**
     * This is a function-typed property, invoked as callbacks(resume, cancel) before showing, and
     * each call replaces both stored actions.
     */
    var callbacks = { resume: () -> Unit, cancel: () -> Unit ->
        resumeCallback = resume
        cancelCallback = cancel
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.run {
            val lp = attributes
            lp.gravity = Gravity.CENTER
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            // Assigning attributes back pushes the edited params to the window.
            attributes = lp

            setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.black_30)))
        }
        // Together with the key listener, this leaves the two buttons as the only way to close the
        // dialog.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Consume every key so the dialog can only be closed by its buttons
            setOnKeyListener { _, _, _ ->
                true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature must be requested before the dialog's content is set, which is why this
        // runs here rather than in onStart.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return inflater.inflate(R.layout.dialog_free_videoplayer_switch_net, container, false).also {
            fadeIn(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.resume).setOnClickListener {
            resumeCallback()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            cancelCallback()
            dismiss()
        }
    }

    private fun fadeIn(view: View) {
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = 500
        view.startAnimation(alphaAnimation)
    }

    companion object {

        /**
         * Every getInstance call returns this same fragment, along with its last stored callbacks.
         */
        private var instance: PlayerSwitchNetDialog? = null

        private fun setInstance(dialog: PlayerSwitchNetDialog?) {
            instance = dialog
        }

        private fun getOrCreateInstance(): PlayerSwitchNetDialog? {
            if (instance == null) {
                setInstance(PlayerSwitchNetDialog())
            }

            return instance
        }

        fun getInstance(): PlayerSwitchNetDialog {
            // This cannot be null, because getOrCreateInstance assigns an instance before
            // returning it.
            return getOrCreateInstance()!!
        }
    }
}
