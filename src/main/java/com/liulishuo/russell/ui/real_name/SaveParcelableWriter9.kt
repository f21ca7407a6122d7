/*
 * Writes each key and Parcelable into the wrapped Bundle; reusing a key overwrites the value
 * stored before.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import android.os.Parcelable

private class SaveParcelableWriter9(
    private val bundle: Bundle
) : (String, Parcelable) -> Unit {

    override fun invoke(key: String, value: Parcelable) {
        bundle.putParcelable(key, value)
    }
}
