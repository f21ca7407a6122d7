/*
 * Builds the default verification-code screen for VerificationCodeFragment: a bootstrap layout
 * with no title and a back arrow, with the verification-code layout inflated into its content
 * column. The prompt, input and next views are then looked up and bundled into UI.Default.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.russell.ui.R

internal object DefaultView :
    (VerificationCodeFragment, LayoutInflater, ViewGroup?, Bundle?) -> VerificationCodeFragment.UI {

    override fun invoke(
        fragment: VerificationCodeFragment,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): VerificationCodeFragment.UI {
        val view = inflater.bootstrapWithBackButtonRes(
            null,
            R.drawable.rs_real_name_arrow_back,
            {
                // Back does nothing unless the hosting activity implements Callback; when it does,
                // the click reports cancellation for this fragment.
                val callback = fragment.activity as? VerificationCodeFragment.Callback
                    ?: return@bootstrapWithBackButtonRes
                callback.onCancelled(fragment)
            },
            {
                // With a non-null root, inflate attaches the layout directly to the content column
                // (this).
                inflater.inflate(R.layout.fragment_real_name_verification_code, this)
            }
        )

        val tvPrompt =
            view.findViewById<TextView>(R.id.rs_real_name_verification_code_prompt)
        val et =
            view.findViewById<EditText>(R.id.rs_real_name_verification_code_input)
        val button =
            view.findViewById<TextView>(R.id.rs_real_name_verification_code_next)
        return VerificationCodeFragment.UI.Default(view, tvPrompt, et, button)
    }
}
