package com.liulishuo.sprout.utils

import android.view.View

/**
 * A click listener that ignores clicks coming within [delay] ms of the last one it let through, so a
 * quick double tap runs [block] once.
 */
fun <T : View> T.setClickWithTrigger(delay: Long = 600L, block: (T) -> Unit) {
    // Kept per listener, so each view throttles on its own. Starting at 0 lets the first click
    // through.
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClick >= delay) {
            lastClick = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
