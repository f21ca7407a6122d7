/*
 * Carries one integer vibration mode; MODE_NEGATIVE names mode zero.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

/**
 * 振动的参数
 */
data class VibrateModel(val mode: Int) : SPKeepable {
    companion object {
        const val MODE_NEGATIVE = 0
    }
}
