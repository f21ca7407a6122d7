/*
 * A file-private adapter from a Kotlin lambda to RxJava's Function whose lambda result is
 * non-null.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

private class SamFunctionAdapterInternal(private val function: (Any) -> Any) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return function.invoke(t)
    }
}
