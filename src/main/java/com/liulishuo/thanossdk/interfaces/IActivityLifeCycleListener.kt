/*
 * Defines hooks for Activity lifecycle events, and each hook receives the activity, a time value
 * and an optional tag. Every method has an empty default body, so an implementer overrides only
 * the events it needs.
 */
package com.liulishuo.thanossdk.interfaces

import android.app.Activity

interface IActivityLifeCycleListener {

    fun onActivityCreated(activity: Activity, time: Long, tag: String?) {}

    fun onActivityStarted(activity: Activity, time: Long, tag: String?) {}

    fun onActivityResumed(activity: Activity, time: Long, tag: String?) {}

    fun onActivityPaused(activity: Activity, time: Long, tag: String?) {}

    fun onActivityStopped(activity: Activity, time: Long, tag: String?) {}

    fun onActivityDestroyed(activity: Activity, time: Long, tag: String?) {}

    fun onActivityRestarted(activity: Activity, time: Long, tag: String?) {}
}
