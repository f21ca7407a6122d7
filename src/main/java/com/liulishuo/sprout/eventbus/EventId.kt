/*
 * Shared event id constants for EventBus publish and subscribe calls.
 */
package com.liulishuo.sprout.eventbus

object EventId {
    const val FINISH_COURSE: String = "finish_course"
}
