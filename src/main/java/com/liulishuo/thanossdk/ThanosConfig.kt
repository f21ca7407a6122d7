/*
 * Declares key-value settings with typed getters that take a default value, plus edits made inside
 * an Editor block. getConfig backs them with the private SharedPreferences file named
 * thanosConfig.
 */
package com.liulishuo.thanossdk

import android.content.Context

interface ThanosConfig {

    fun contains(key: String): Boolean

    fun edit(block: Editor.() -> Unit)

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun getFloat(key: String, defValue: Float): Float

    fun getInt(key: String, defValue: Int): Int

    fun getLong(key: String, defValue: Long): Long

    fun getString(key: String, defValue: String?): String?

    interface Editor {

        fun clear()

        fun putBoolean(key: String, value: Boolean)

        fun putFloat(key: String, value: Float)

        fun putInt(key: String, value: Int)

        fun putLong(key: String, value: Long)

        fun putString(key: String, value: String)

        fun remove(key: String)
    }

    companion object {
        fun getConfig(context: Context): ThanosConfig {
            // Android returns the same preferences file for the same name within a process, so
            // every config made here shares its stored values.
            val sp = context.getSharedPreferences("thanosConfig", Context.MODE_PRIVATE)
            return ThanosConfigSPImpl(sp)
        }
    }
}
