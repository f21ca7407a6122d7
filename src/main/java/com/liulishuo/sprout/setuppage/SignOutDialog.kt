/*
 * Modal sign-out confirmation that a touch outside cannot cancel. Confirm hands the dialog to the
 * caller's handler, and cancel just dismisses it.
 */
package com.liulishuo.sprout.setuppage

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.liulishuo.sprout.R

class SignOutDialog(
    context: Context,
    val clickHandler: (SignOutDialog) -> Unit
) :
    AppCompatDialog(context, R.style.DimDialogStyle) {
    init {
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_signout)
        // Confirm does not dismiss the dialog itself; the handler gets the instance so it can
        // dismiss it. The !! throws if the layout lacks this view.
        findViewById<TextView>(R.id.btn_confirm)!!.setOnClickListener {
            clickHandler(this)
        }
        findViewById<TextView>(R.id.btn_cancel)!!.setOnClickListener {
            dismiss()
        }
    }
}
