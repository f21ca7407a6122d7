package com.liulishuo.canary.data.cache

import android.os.Parcelable

/**
 * Canary 缓存
 */

interface Cache {

    fun putParcelable(key: String, parcelable: Parcelable)

    fun <T : Parcelable> getParcelable(key: String, parcelableClass: Class<T>): T?

}
