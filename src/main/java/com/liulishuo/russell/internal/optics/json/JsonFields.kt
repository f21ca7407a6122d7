/*
 * Lets a property declared with `by` inside a map-backed optic become an optic rooted at Unit that
 * reads the field named after the property. Each operator composes, in order, the enclosing optic,
 * an identity prism, a field reference built from prop.name, and the delegate's own Json optic.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.compose
import com.liulishuo.russell.internal.optics.identityPrism
import kotlin.reflect.KProperty

object JsonFields {

    operator fun <T> WGetter<Json, T>.provideDelegate(
        thisRef: WGetter<Unit, Map<String, *>>,
        prop: KProperty<*>
    ): WGetter<Unit, T> = compose(compose(compose(thisRef, identityPrism()), Json.Utilities.refField(prop.name)), this)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> WPrism<Json, T>.provideDelegate(
        thisRef: WPrism<Unit, out Map<String, *>>,
        prop: KProperty<*>
    ): WPrism<Unit, T> = compose(compose(compose(thisRef as WPrism<Unit, Map<String, *>>, identityPrism()), Json.Utilities.refField(prop.name)), this)

    /**
     * Unlike the two forms above, this builds nothing up front: the composed prism is passed to
     * `second` on first access, and that result is kept.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <A, B> Pair<WPrism<Json, A>, (WPrism<Unit, A>) -> B>.provideDelegate(
        thisRef: WPrism<Unit, out Map<String, *>>,
        prop: KProperty<*>
    ): Lazy<B> = lazy { second(compose(compose(compose(thisRef as WPrism<Unit, Map<String, *>>, identityPrism()), Json.Utilities.refField(prop.name)), first)) }

}
