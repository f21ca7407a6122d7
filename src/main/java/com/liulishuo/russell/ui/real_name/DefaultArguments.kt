/*
 * Lets a Fragment property be read from and written to its arguments Bundle through getter and
 * setter lambdas supplied by the caller. Reads fall back to defaultValue when there are no
 * arguments or the getter returns null. Writes create a Bundle if needed and assign it back to the
 * fragment.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/** Property delegate that keeps a value in the fragment's arguments under the property's name. */
internal class DefaultArguments<P>(
    val defaultValue: P,
    val getArgument: Bundle.(String, P) -> P?,
    val setArgument: Bundle.(String, P) -> Unit
) {
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): P {
        return thisRef.arguments?.getArgument(property.name, defaultValue) ?: defaultValue
    }

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: P) {
        val bundle = (thisRef.arguments ?: Bundle())
        bundle.setArgument(property.name, value)
        thisRef.arguments = bundle
    }
}
