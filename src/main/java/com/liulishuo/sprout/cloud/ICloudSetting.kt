package com.liulishuo.sprout.cloud

import io.reactivex.Completable

/**
 * Numbers are stored as Float values, so getInt reads back converted values; a long put with
 * putLong is kept whole and getLong reads it back as it was.
 */
interface ICloudSetting {
    interface Editor {
        fun apply()
        fun clear(): Editor
        fun commitAsync(): Completable
        fun putBoolean(key: String, value: Boolean): Editor
        fun putFloat(key: String, value: Float): Editor
        fun putInt(key: String, value: Int): Editor
        fun putLong(key: String, value: Long): Editor
        fun putString(key: String, value: String): Editor
        fun remove(key: String): Editor
    }
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun getFloat(key: String, defValue: Float): Float
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    fun getString(key: String, defValue: String): String
    fun clearAsync(): Completable
    fun commitAsync(): Completable
    fun edit(): Editor
}
