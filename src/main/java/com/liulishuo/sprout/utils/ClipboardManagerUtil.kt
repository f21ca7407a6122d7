/*
 * Copies text to the system clipboard as a plain-text clip labelled "text", replacing the current
 * clip.
 */
package com.liulishuo.sprout.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts a text on the system clipboard.
 */
object ClipboardManagerUtil {

    fun copyToClipboard(text: String, context: Context) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
