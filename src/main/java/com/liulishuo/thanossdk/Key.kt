/*
 * A typed setting read from a possibly null ThanosConfig and written through its Editor.
 */
package com.liulishuo.thanossdk

interface Key<V> {

    fun get(config: ThanosConfig?): V

    fun set(editor: ThanosConfig.Editor, optV: V?)
}
