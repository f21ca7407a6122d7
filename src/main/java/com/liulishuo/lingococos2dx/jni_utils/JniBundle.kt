/*
 * A string-keyed map of values handed to native code, which reads them back through the static
 * getters that take the bundle as Any. Each typed getter casts the stored value, so a missing key
 * or a value of another type throws, while getObj returns null for a missing key.
 */
package com.liulishuo.lingococos2dx.jni_utils

import com.liulishuo.lingococos2dx.aix.utils.NativeCall

@NativeCall
class JniBundle() {

    private val mapData = hashMapOf<String, Any>()

    companion object {

        @JvmStatic
        fun getInt(bundle: Any, key: String): Int {
            return (bundle as JniBundle).mapData[key] as Int
        }

        @JvmStatic
        fun getFloat(bundle: Any, key: String): Float {
            return (bundle as JniBundle).mapData[key] as Float
        }

        @JvmStatic
        fun getDouble(bundle: Any, key: String): Double {
            return (bundle as JniBundle).mapData[key] as Double
        }

        @JvmStatic
        fun getLong(bundle: Any, key: String): Long {
            return (bundle as JniBundle).mapData[key] as Long
        }

        @JvmStatic
        fun getString(bundle: Any, key: String): String {
            return (bundle as JniBundle).mapData[key] as String
        }

        @JvmStatic
        fun getBool(bundle: Any, key: String): Boolean {
            return (bundle as JniBundle).mapData[key] as Boolean
        }

        @JvmStatic
        fun getObj(bundle: Any, key: String): Any? {
            return (bundle as JniBundle).mapData[key]
        }

        @JvmStatic
        fun getObjectArray(bundle: Any, key: String): Array<*> {
            return (bundle as JniBundle).mapData[key] as Array<*>
        }

        @JvmStatic
        fun clear(bundle: Any) {
            (bundle as JniBundle).mapData.clear()
        }

        // Builds a bundle from key/value pairs; with a repeated key the last pair wins, so of("a"
        // to 1, "a" to 2) stores 2.
        fun of(vararg pairs: Pair<String, Any>) = JniBundle().also {
            it.mapData.putAll(mapOf(*pairs))
        }

    }

}
