/*
 * Sends page and action events to RussellTracker.tracker with the category and with commonParams
 * added to each event's params. It keeps the last page name so resultStatus can pick a failure
 * label. Two trackers combine with chain, and implementations keep their state in a Bundle under a
 * tag.
 */
package com.liulishuo.russell.ui

import android.os.Bundle

interface EnvTracker {
    /**
     * 将两个 tracker 合并
     */
    infix fun chain(other: EnvTracker): EnvTracker =
        ChainedTracker(this, other)

    val commonParams: Map<String, String>

    /** The tracker that holds the fields: a delegating tracker answers with the one it delegates to. */
    fun snapshot(): EnvTracker = this

    val toEnvTracker: EnvTracker
        get() = this

    val resultStatus: String
        get() {
            // Example: after page("retrieve_validation_code") this is "binding_failed"; any other
            // last page gives "process_failed".
            return when (page_name) {
                "retrieve_validation_code" -> {
                    "binding_failed"
                }

                else -> "process_failed"
            }
        }

    fun saveInstanceState(bundle: Bundle, tag: String = "tracker")

    fun restoreInstanceState(bundle: Bundle, tag: String = "tracker")

    /**
     * On a key clash params win, because the right-hand map of + overrides the left.
     */
    fun action(name: String, params: Map<String, Any> = mapOf()) {
        RussellTracker.tracker
            .action(
                this.category ?: "",
                name,
                this.commonParams + params
            )
    }

    fun page(name: String, params: Map<String, Any> = mapOf()) {
        RussellTracker.tracker
            .page(
                this.category ?: "",
                name,
                this.commonParams + params
            )
        this.page_name = name
    }
}
