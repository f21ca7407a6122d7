/*
 * Attaches key-value attributes to host objects through weak-reference keys, so that the map does
 * not keep hosts alive.
 */
package com.liulishuo.sprout.mvi

import java.lang.ref.WeakReference

internal object PageStateAttrFactory {

	private var hostAttributes = mutableMapOf<WeakReference<Any>, MutableMap<String, Any>>()

	fun putAttr(host: Any, key: String, value: Any) {
		synchronized(host) {
			hostAttributes = hostAttributes.mapNotNull { it -> it.key.get()?.let { _ -> it.key to it.value } }.toMap().toMutableMap()
			// WeakReference keys do not match by host, so the entry is found by comparing each
			// referent with ==.
			val entry = hostAttributes.entries.firstOrNull { it.key.get() == host }
			if (entry != null) {
				entry.value[key] = value
			} else {
				hostAttributes[WeakReference(host)] = mutableMapOf(key to value)
			}
		}
	}

	fun <T> getAttr(host: Any, key: String): T? {
		synchronized(host) {
			hostAttributes.entries.firstOrNull { it.key.get() == host }?.let { return it.value[key] as T? }
		}
		return null
	}
}
