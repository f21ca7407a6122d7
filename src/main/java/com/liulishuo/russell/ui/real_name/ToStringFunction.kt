/*
 * RxJava mapper that turns any CharSequence into a String through toString.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Function

internal object ToStringFunction : Function<CharSequence, String> {

    override fun apply(t: CharSequence): String {
        return t.toString()
    }
}
