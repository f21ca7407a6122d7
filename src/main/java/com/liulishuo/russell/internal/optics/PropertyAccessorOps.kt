package com.liulishuo.russell.internal.optics

/**
 * Every extension call goes through accessor, so a custom accessor handles them all.
 */
inline class PropertyAccessorOps(val accessor: PropertyAccessor) {
   fun <A : Any> WGetter<Unit, A>.getProperty(label: String? = null): A? =
         accessor.doGetProperty(this, label)

   fun <A> WSetter<Unit, A>.setProperty(value: A, label: String? = null): Unit =
         accessor.doSetProperty(this, value, label)
}
