/*
 * Delegates a fragment property to its arguments bundle, keyed by the property name, through
 * caller-supplied bundle read and write lambdas; isomap wraps those lambdas with conversion
 * functions so that one stored form can back another type.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/**
 * Property delegate that keeps its value in the fragment's arguments bundle, keyed by the property name.
 */
class Arguments<P>(
        val getArgument: Bundle.(String) -> P?,
        val setArgument: Bundle.(String, P?) -> Unit
) {
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): P? {
        return thisRef.arguments?.let {
            getArgument(it, property.name)
        }
    }

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: P?) {
        // Creates a bundle when the fragment has none, so a first write is kept; reads return null
        // until then.
        thisRef.arguments = (thisRef.arguments ?: Bundle()).apply {
            setArgument(this, property.name, value)
        }
    }

    fun <A> isomap(from: (P?) -> A?, to: (A?) -> P?): Arguments<A> {
        return Arguments(
            { from(getArgument(this, it)) },
            { k, value -> setArgument(this, k, to(value)) }
        )
    }
}
