/*
 * Contract for storing and reading Parcelable values by string key.
 */
package com.liulishuo.canary.data.cache

import android.os.Parcelable

/**
 * Canary 缓存
 */

interface Cache {

    fun put(key: String, t: Parcelable)

    fun <T : Parcelable> get(key: String, clazz: Class<T>): T?

}
