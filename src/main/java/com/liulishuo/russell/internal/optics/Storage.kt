/*
 * Builds Unit-sourced prisms over a single stored value, a property, or a getter and setter pair.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.mutablePropertyOf
import kotlin.reflect.KMutableProperty0

object Storage {
   inline fun <A> fromValue(value: A): WPrism<Unit, A> = fromProperty(
         mutablePropertyOf(value))

   fun <A> fromGetterSetter(
         f: () -> A,
         g: (A) -> Unit): WPrism<Unit, A> = WPrism.prismOf(
         WGetter(f), WSetter(g))

   /**
    * The setter writes each value straight into p through p.set.
    */
   fun <A> fromProperty(p: KMutableProperty0<A>): WPrism<Unit, A> = WPrism.prismOf(
         WGetter(p), WSetter { p.set(it) })

   /**
    * A store that may start empty: reading an empty one gives null.
    */
   @Suppress("UNCHECKED_CAST")
   fun <A> fromNullable(value: A?): WPrism<Unit, A> = fromValue(value as A)

   /**
    * Alias of fromNullable.
    */
   fun <A> of(value: A?): WPrism<Unit, A> = fromNullable(value)

   /**
    * The whole map is one stored value; its entries are not separate prisms.
    */
   fun <K, V> fromMap(map: Map<K, V>): WPrism<Unit, Map<K, V>> = fromValue(map)

   fun asJsonStore(map: Map<String, *>): WPrism<Unit, Map<String, *>> = fromValue(map)
}
