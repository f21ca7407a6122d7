/*
 * Callback that sets each typeface it receives on the captured check box.
 */
package com.liulishuo.russell.ui.real_name

import android.graphics.Typeface
import android.widget.CheckBox

internal class TypefaceApplier(
  private val checkBox: CheckBox
) : (Typeface) -> Unit {
  override fun invoke(it: Typeface) {
    checkBox.typeface = it
  }
}
