/*
 * Focuses the EditText before asking the input method manager to show the keyboard for it.
 */
package com.liulishuo.russell.ui.real_name

import android.view.inputmethod.InputMethodManager
import android.widget.EditText

private class FocusAndShowKeyboard(
    private val manager: InputMethodManager,
    private val text: EditText
) : Runnable {

    override fun run() {
        text.requestFocus()
        manager.showSoftInput(text, 0)
    }
}
