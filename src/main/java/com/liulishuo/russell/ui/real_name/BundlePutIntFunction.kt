/*
 * Adapts a Bundle into a (key, value) function that stores Int values.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle

private class BundlePutIntFunction(private val bundle: Bundle) : (String?, Int) -> Unit {
    override fun invoke(key: String?, value: Int) = bundle.putInt(key, value)
}
