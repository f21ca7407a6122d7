package com.liulishuo.sprout.setuppage

import android.widget.TextView

/**
 * Fills a TextView from block and logs it as a "label:text" line.
 */
fun AppInfoActivity.setLabeledText(id: Int, labelId: Int, block: () -> String) {
    val tv = findViewById<TextView>(id)
    tv?.text = block()
    appendLog("${getString(labelId)}:${tv.text}\n")
}
