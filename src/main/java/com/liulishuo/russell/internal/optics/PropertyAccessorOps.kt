/*
 * Lets code inside applyOps read and write Unit-sourced optics through one accessor, either as
 * extension calls or as plain get and set.
 */
package com.liulishuo.russell.internal.optics

inline class PropertyAccessorOps(val accessor: PropertyAccessor) {
   fun <A : Any> WGetter<Unit, A>.getProperty(label: String? = null): A? =
         accessor.doGetProperty(this, label)

   fun <A> WSetter<Unit, A>.setProperty(value: A, label: String? = null): Unit =
         accessor.doSetProperty(this, value, label)

   /**
    * The cast meets the non-null bound of doGetProperty; a null read comes back as a null A.
    */
   @Suppress("UNCHECKED_CAST")
   fun <A> get(getter: WGetter<Unit, A>, label: String?): A? =
         accessor.doGetProperty(getter as WGetter<Unit, Any>, label) as A?

   @Suppress("UNCHECKED_CAST")
   fun <A> set(setter: WSetter<Unit, A>, value: A?, label: String?): Unit =
         accessor.doSetProperty(setter, value as A, label)

   companion object {
      fun of(accessor: PropertyAccessor) = PropertyAccessorOps(accessor)
   }
}
