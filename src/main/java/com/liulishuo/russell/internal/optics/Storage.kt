package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.mutablePropertyOf
import kotlin.reflect.KMutableProperty0

object Storage {
   inline fun <A> fromValue(value: A): WPrism<Unit, A> = fromProperty(
         value.mutablePropertyOf())

   fun <A> fromGetterSetter(
         f: () -> A,
         g: (A) -> Unit): WPrism<Unit, A> = WPrism.prismOf(
         WGetter(f), WSetter(g))

   /**
    * Reads and writes both go through p, so the prism always reflects its current value.
    */
   fun <A> fromProperty(p: KMutableProperty0<A>): WPrism<Unit, A> = WPrism.prismOf(
         WGetter(p), WSetter { p.set(it) })
}
