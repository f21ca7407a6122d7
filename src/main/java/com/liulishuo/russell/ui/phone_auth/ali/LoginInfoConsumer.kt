/*
 * Maps every Boolean item to Unit, and consume ignores its argument, so only the emission itself
 * matters.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object LoginInfoConsumer : Function<Boolean, Unit> {
    override fun apply(t: Boolean) {
        consume(t)
    }

    fun consume(it: Boolean) {
        
    }

}
