/*
 * Adapts a Bundle into a (key, value) function that stores nullable String values.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle

private class BundlePutStringFunction(private val bundle: Bundle) : (String?, String?) -> Unit {
    override fun invoke(key: String?, value: String?) = bundle.putString(key, value)
}
