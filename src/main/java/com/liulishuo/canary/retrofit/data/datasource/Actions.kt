package com.liulishuo.canary.retrofit.data.datasource

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// Parcel layout: entry count, then per user id the id, the key count and the keys
@Parcelize
data class Actions(private val map: HashMap<String, HashSet<String>>) : Parcelable {
    /**
     * Exposes the same mutable map, so edits through it change this instance before it is stored.
     */
    val mapView: HashMap<String, HashSet<String>> get() = map
}
