/*
 * Adapts a Kotlin lambda to RxJava's Function and returns the lambda's result, which may be null.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

class SamFunctionAdapter(private val function: (Any) -> Any?) : Function<Any, Any?> {
    override fun apply(t: Any): Any? {
        return function.invoke(t)
    }
}
