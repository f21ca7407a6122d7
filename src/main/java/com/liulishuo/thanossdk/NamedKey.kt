/*
 * Pairs a config key string with its default value.
 */
package com.liulishuo.thanossdk

data class NamedKey<V>(val key: String, val defVal: V) {
    override fun toString(): String {
        return "NamedKey(key=$key, defVal=$defVal)"
    }
}
