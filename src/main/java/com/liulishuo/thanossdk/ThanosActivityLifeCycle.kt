package com.liulishuo.thanossdk

import android.app.Activity
import com.liulishuo.thanossdk.interfaces.IActivityLifeCycleListener

object ThanosActivityLifeCycle {

    /**
     * A plain ArrayList, so adding listeners while an event is being dispatched would fail with
     * ConcurrentModificationException; listeners are never removed.
     */
    private val listeners: ArrayList<IActivityLifeCycleListener> = ArrayList()

    fun addListener(listener: IActivityLifeCycleListener) {
        listeners.add(listener)
    }

    /**
     * Each event is forwarded to listeners in the order they were added.
     */
    fun onActivityCreated(activity: Activity, realtime: Long, command: String?) {
        for (listener in listeners) {
            listener.onActivityCreated(activity, realtime, command)
        }
    }

    fun onActivityStarted(activity: Activity, realtime: Long, command: String?) {
        for (listener in listeners) {
            listener.onActivityStarted(activity, realtime, command)
        }
    }

    fun onActivityResumed(activity: Activity, realtime: Long, command: String?) {
        for (listener in listeners) {
            listener.onActivityResumed(activity, realtime, command)
        }
    }

    fun onActivityPaused(activity: Activity, realtime: Long, command: String?) {
        for (listener in listeners) {
            listener.onActivityPaused(activity, realtime, command)
        }
    }

    fun onActivityStopped(activity: Activity, realtime: Long, command: String?) {
        for (listener in listeners) {
            listener.onActivityStopped(activity, realtime, command)
        }
    }

    fun onActivityDestroyed(activity: Activity, realtime: Long, command: String?) {
        for (listener in listeners) {
            listener.onActivityDestroyed(activity, realtime, command)
        }
    }
}
