/*
 * Base for two-button prompts: onCreateView inflates a shared layout, makes the dialog
 * non-cancelable and passes the message view and both buttons to setupView for a subclass to fill.
 * Impl is a generic variant built by showDialog from a key and three texts kept in its arguments.
 * It forwards clicks to the host activity's RussellDialog.Callback, with index 0 for yes and 1 for
 * no.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.liulishuo.russell.ui.R
import kotlinx.android.parcel.Parcelize

abstract class RussellYNDialog : AppCompatDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back press and outside taps cannot dismiss it, so it ends only through button handlers
        // or code.
        isCancelable = false
        val root = inflater.inflate(R.layout.fragment_russell_prompt_dialog, container, false)
        val tvMsg = root.findViewById<TextView>(R.id.rs_real_name_dialog_title)
        val btNo = root.findViewById<Button>(R.id.rs_real_name_dialog_button_cancel)
        val btYes = root.findViewById<Button>(R.id.rs_real_name_dialog_button_confirm)
        setupView(root, tvMsg, btYes, btNo)
        return root
    }

    /**
     * 由子类填充弹窗文案并绑定按钮
     */
    abstract fun setupView(root: View, tvMsg: TextView, btYes: Button, btNo: Button)

    internal class Impl : RussellYNDialog() {

        init {
            setStyle(STYLE_NO_TITLE, theme)
        }

        override fun onStart() {
            super.onStart()
            dialog?.window?.setBackgroundDrawableResource(R.drawable.rs_dialog_background)
        }

        override fun setupView(root: View, tvMsg: TextView, btYes: Button, btNo: Button) {
            // With no arguments set, the texts stay as inflated and the buttons get no listeners.
            val args = this.args ?: return
            tvMsg.text = args.title
            btYes.text = args.yesText
            btNo.text = args.noText
            // Clicks do not dismiss the dialog; the callback gets this fragment along with the
            // key.
            btYes.setOnClickListener {
                (activity as? RussellDialog.Callback)?.onButtonClick(this, args.key, 0)
            }
            btNo.setOnClickListener {
                (activity as? RussellDialog.Callback)?.onButtonClick(this, args.key, 1)
            }
        }

        var args: Args? by parcelableArguments()

        @Parcelize
        data class Args(
            val key: String,
            val title: String,
            val yesText: String,
            val noText: String,
        ) : Parcelable
    }

    companion object {
        fun showDialog(
            key: String,
            title: String,
            btYes: String,
            btNo: String
        ): AppCompatDialogFragment = Impl().also {
            // showDialog only builds the fragment; the caller still has to show it.
            it.args = Impl.Args(key, title, btYes, btNo)
        }
    }
}
