/*
 * Backs ThanosConfig with Android SharedPreferences: reads go straight to sp, and writes made
 * inside edit are collected and committed together. EditorImpl only forwards to the wrapped
 * SharedPreferences.Editor, so its puts take effect only when edit calls apply.
 */
package com.liulishuo.thanossdk

import android.content.SharedPreferences

class ThanosConfigSPImpl(val sp: SharedPreferences) : ThanosConfig {

    class EditorImpl(val editor: SharedPreferences.Editor) : ThanosConfig.Editor {
        override fun putString(key: String, value: String) {
            editor.putString(key, value)
        }

        override fun putInt(key: String, value: Int) {
            editor.putInt(key, value)
        }

        override fun putLong(key: String, value: Long) {
            editor.putLong(key, value)
        }

        override fun putFloat(key: String, value: Float) {
            editor.putFloat(key, value)
        }

        override fun putBoolean(key: String, value: Boolean) {
            editor.putBoolean(key, value)
        }

        override fun remove(key: String) {
            editor.remove(key)
        }

        override fun clear() {
            editor.clear()
        }
    }

    override fun edit(x: ThanosConfig.Editor.() -> Unit) {
        // apply() makes the batch visible in memory at once and writes it to disk in the
        // background. If the block throws, apply is never reached and stored values stay
        // unchanged.
        sp.edit().let { editor -> EditorImpl(editor).x(); editor.apply() }
    }

    override fun getString(key: String, default: String?): String? = sp.getString(key, default)

    /**
     * As with SharedPreferences, a key stored under another type throws ClassCastException instead
     * of returning the default.
     */
    override fun getInt(key: String, default: Int): Int = sp.getInt(key, default)

    override fun getLong(key: String, default: Long): Long = sp.getLong(key, default)

    override fun getFloat(key: String, default: Float): Float = sp.getFloat(key, default)

    override fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    override fun contains(key: String): Boolean = sp.contains(key)
}
