/*
 * RxJava mapper that gives true for any text with at least one character.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Function

internal object NotEmptyFunction : Function<CharSequence, Boolean> {

    override fun apply(t: CharSequence): Boolean {
        return t.isNotEmpty()
    }
}
