/*
 * Defines the event sink interface for actions and pages, with a default that only logs each
 * event. It also holds string constants and a status field for real-name tracking, and a shared
 * companion tracker. Each status change pushes a derived value into the navigation tracker's
 * current status.
 */
package com.liulishuo.russell.ui

import android.util.Log
import com.liulishuo.russell.RealName
import com.liulishuo.russell.ui.real_name.tracker as navigationTracker
import kotlin.properties.Delegates

interface RussellTracker {
    fun action(category: String, name: String, params: Map<String, Any> = emptyMap())
    fun page(category: String, name: String, params: Map<String, Any> = emptyMap())

    object Warn : RussellTracker {
        override fun action(category: String, name: String, params: Map<String, Any>) {
            // Both methods log at warning level under one tag, with the event type, category, name
            // and params in one line.
            Log.w("RussellTracker", "{type = action, category = $category, name = $name, params = $params}")
        }

        override fun page(category: String, name: String, params: Map<String, Any>) {
            Log.w("RussellTracker", "{type = page, category = $category, name = $name, params = $params}")
        }
    }

    @Suppress("ObjectPropertyName", "SpellCheckingInspection")
    object RealNameTracker {
        @Suppress("ObjectPropertyName")
        object BindMobilePromptSource {
            const val source0 = "0"
            const val source1 = "1"
            const val source2 = "2"
        }

        @Suppress("ObjectPropertyName")
        object CurrentStatus {
            const val status0 = "0"
            const val status1 = "1"
            const val status2 = "2"
        }

        @Suppress("ObjectPropertyName")
        object TargetStatus {
            const val status0 = "0"
            const val status1 = "1"
            const val status2 = "2"
        }

        object Source {
            const val source0 = "0"
            const val source1 = "1"
            const val source2 = "2"
            const val source3 = "3"
            const val expiration = "4"
            const val source5 = "5"
            const val source8 = "8"
            const val source9 = "9"
            const val login = "10"
        }

        /**
         * Every assignment recomputes the navigation tracker's current status, even when the value
         * is unchanged.
         */
        var status: RealName.Status? by Delegates.observable<RealName.Status?>(null) { _, _, newStatus ->
            // 记录实名认证当前状态
            navigationTracker.currentStatus = when {
                // A null status also fails this check and maps to status0. A verified weak binding
                // gives status1, and any other verified status gives status2.
                newStatus?.isVerified != true -> CurrentStatus.status0
                newStatus?.isWeakBinding == true -> CurrentStatus.status1
                else -> CurrentStatus.status2
            }
        }
    }

    /**
     * The companion acts as one process-wide EnvTracker, delegated to a single TrackerImpl. Its
     * category is set in init, before any outside code can reach it.
     */
    companion object : EnvTracker by TrackerImpl() {
        init {
            category = "russell_sdk"
        }

        /**
         * Events only reach the log until a real sink is assigned here.
         */
        var tracker: RussellTracker = RussellTracker.Warn

        /** Chains [tracker] under the shared one: its events carry the shared fields, its writes stay its own. */
        fun wrap(tracker: EnvTracker): EnvTracker = chain(tracker)
    }
}
