package com.liulishuo.russell.qq

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * A QQ authorization request: where it starts from and the scope asked for.
 */
data class QQAuthorize(val input: Input, val scope: String) {
    /**
     * A fragment is resolved to its activity only when sign-in starts, so it must be attached
     * then.
     */
    sealed class Input {
        abstract val checkSig: Boolean

        data class FragmentInput(val fragment: Fragment, override val checkSig: Boolean) : Input()

        data class ActivityInput(val activity: Activity, override val checkSig: Boolean) : Input()
    }
}
