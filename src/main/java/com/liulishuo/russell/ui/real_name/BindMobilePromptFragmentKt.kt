package com.liulishuo.russell.ui.real_name

// Replaces the four characters before the last four with asterisks.
private fun String.maskMiddleDigits(): String {
    // For "13812345678" (length 11) the range is 3 until 7, giving "138****5678"; strings of
    // length 8 or less are masked from index 0.
    val replaceRange = this.length.let { len -> ((len - 4) - 4).let { if (it < 0) { 0 } else it } .let { start -> start until ((start + 4).let { if (it > len) { len } else it }) } }
    val replacement = "*".repeat(4)
    return this.replaceRange(replaceRange, replacement)
}
