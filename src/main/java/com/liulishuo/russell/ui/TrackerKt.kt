/*
 * Extension properties on EnvTracker that read and write string entries keyed by the property's
 * own name. Reading looks the key up in commonParams, and writing goes through updateFields, which
 * puts or removes the key. updateFields unwraps snapshot(): a ChainedTracker recurses into its
 * child, and a TrackerImpl swaps its envHolder map by compare-and-set.
 */
package com.liulishuo.russell.ui

import com.liulishuo.russell.network.RussellException

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.immutableMapOf

import kotlin.reflect.KProperty

/**
 * Every property below uses this as its delegate, and its key is the Kotlin property name, so
 * renaming a property such as page_name changes the key. A non-String value stored under that key
 * makes the cast throw.
 */
private operator fun Unit.getValue(tracker: EnvTracker, property: KProperty<*>): String? {
    return tracker.commonParams[property.name] as String?
}

private operator fun Unit.setValue(
    tracker: EnvTracker,
    property: KProperty<*>,
    s: String?
) {
    // Assigning null removes the key, because the map holds only non-null String values.
    tracker.updateFields {
        if (s != null) {
            it.put(property.name, s)
        } else {
            it.remove(property.name)
        }
    }
}

fun EnvTracker.updateFields(
    block: (PersistentMap<String, String>) -> PersistentMap<String, String>
) {
    when (val internal = this.snapshot()) {
        is ChainedTracker -> {
            // Each ChainedTracker forwards to its child until a TrackerImpl is reached.
            internal.child.updateFields(block = block)
        }
        is TrackerImpl -> {
            val reference = internal.envHolder
            // retry until the map is swapped without a concurrent change in between
            do {
                val old = reference.get()
                // block can run more than once when the swap is retried, so it should have no side
                // effects. A null holder starts from an empty map.
                val updated = block.invoke(old ?: immutableMapOf())
            } while (!reference.compareAndSet(old, updated))
        }
    }
}

fun EnvTracker.reportFailure(e: RussellException) {
    // Passes the exception's code under failed_reason.
    this.action(resultStatus, mapOf("failed_reason" to e.code))
}

var EnvTracker.timeout_threshold: String? by Unit

var EnvTracker.source: String? by Unit

var EnvTracker.category: String? by Unit

var EnvTracker.targetStatus: String? by Unit

var EnvTracker.currentStatus: String? by Unit

var EnvTracker.page_name: String? by Unit

var EnvTracker.type: String? by Unit

var EnvTracker.is_auto_retry: String? by Unit

var EnvTracker.provider: String? by Unit

var EnvTracker.accountType: String? by Unit

var EnvTracker.promptType: String? by Unit

var EnvTracker.stage: String? by Unit
