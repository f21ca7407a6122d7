/*
 * Fans out activity lifecycle events to registered listeners. A caller reports an event with the
 * activity, a realtime value and an optional command. The matching method passes all three
 * unchanged to every listener, in the order the listeners were added. One list serves every event,
 * and nothing here removes a listener.
 */
package com.liulishuo.thanossdk

import android.app.Activity
import com.liulishuo.thanossdk.interfaces.IActivityLifeCycleListener

object ThanosActivityLifeCycle {

    /**
     * Do not add listeners from inside a listener callback: the dispatch loops iterate this
     * ArrayList, and an ArrayList changed mid-iteration throws ConcurrentModificationException.
     */
    private val listeners: ArrayList<IActivityLifeCycleListener> = ArrayList()

    /**
     * Duplicates are not checked, so a listener added twice receives every event twice.
     */
    fun addListener(listener: IActivityLifeCycleListener) {
        listeners.add(listener)
    }

    /**
     * An exception thrown by one listener ends the loop, so listeners added after it miss that
     * event.
     */
    fun onActivityCreated(activity: Activity, realtime: Long, command: String?) {
        for (listener in listeners) {
            listener.onActivityCreated(activity, realtime, command)
        }
    }

    /**
     * Start, resume, pause, stop, destroy and restart dispatch the same way as onActivityCreated,
     * each to its own listener method.
     */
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

    fun onActivityRestarted(activity: Activity, realtime: Long, command: String?) {
        for (listener in listeners) {
            listener.onActivityRestarted(activity, realtime, command)
        }
    }

    // The names under which pages report their lifecycle.
    fun onActivityCreate(activity: Activity, realtime: Long, command: String?) = onActivityCreated(activity, realtime, command)
    /**
     * Like onActivityCreate above, each alias only forwards its arguments to the matching
     * dispatcher. A listener therefore gets one callback whichever alias a page uses.
     */
    fun activityCreated(activity: Activity, realtime: Long, command: String?) = onActivityCreated(activity, realtime, command)
    fun dispatchCreate(activity: Activity, realtime: Long, command: String?) = onActivityCreated(activity, realtime, command)
    fun onActivityResume(activity: Activity, realtime: Long, command: String?) = onActivityResumed(activity, realtime, command)
    fun activityResumed(activity: Activity, realtime: Long, command: String?) = onActivityResumed(activity, realtime, command)
    fun dispatchResume(activity: Activity, realtime: Long, command: String?) = onActivityResumed(activity, realtime, command)
    fun onActivityPause(activity: Activity, realtime: Long, command: String?) = onActivityPaused(activity, realtime, command)
    fun activityPaused(activity: Activity, realtime: Long, command: String?) = onActivityPaused(activity, realtime, command)
    fun dispatchPause(activity: Activity, realtime: Long, command: String?) = onActivityPaused(activity, realtime, command)
    fun onActivityStop(activity: Activity, realtime: Long, command: String?) = onActivityStopped(activity, realtime, command)
    fun activityStopped(activity: Activity, realtime: Long, command: String?) = onActivityStopped(activity, realtime, command)
    fun dispatchStop(activity: Activity, realtime: Long, command: String?) = onActivityStopped(activity, realtime, command)
    fun onActivityDestroy(activity: Activity, realtime: Long, command: String?) = onActivityDestroyed(activity, realtime, command)
    fun activityDestroyed(activity: Activity, realtime: Long, command: String?) = onActivityDestroyed(activity, realtime, command)
    fun dispatchDestroy(activity: Activity, realtime: Long, command: String?) = onActivityDestroyed(activity, realtime, command)
    fun onActivityRestart(activity: Activity, realtime: Long, command: String?) = onActivityRestarted(activity, realtime, command)
    fun activityRestarted(activity: Activity, realtime: Long, command: String?) = onActivityRestarted(activity, realtime, command)
    fun dispatchRestart(activity: Activity, realtime: Long, command: String?) = onActivityRestarted(activity, realtime, command)
}
