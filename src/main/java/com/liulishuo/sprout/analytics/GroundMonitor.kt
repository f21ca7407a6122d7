/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks, which start
 * arriving once init registers this object on the application. A resume sets the shared foreground
 * flag and reports a foreground transition. A stop reports a background transition only when
 * RunTimeHelper no longer says the app is in the foreground. Both transitions go to
 * UmsGroundListener, and activity creation is passed on to the optional ActivityCreateListener.
 */
package com.liulishuo.sprout.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.liulishuo.brick.util.RunTimeHelper
import com.liulishuo.sprout.utils.SproutLog

object GroundMonitor : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity?) {
        handleForeground(activity)
    }

    override fun onActivityStopped(activity: Activity?) {
        handleBackground(activity)
    }

    private fun handleForeground(context: Context?) {
        // Moving from one activity to another resumes each in turn, so the flag keeps that from
        // being reported as a second foreground transition.
        if (foreground) {
            return
        }

        foreground = true
        // do on foreground.
        SproutLog.i("GroundMonitor", "onForeground")
        UmsGroundListener.getInstance().onForeground()
    }

    private fun handleBackground(context: Context?) {
        // When one activity stops while another is still visible, the app counts as running and no
        // background transition is reported.
        if (isRunning(context)) {
            return
        }
        foreground = false
        // do on background
        SproutLog.i("GroundMonitor", "onBackground")
        UmsGroundListener.getInstance().onBackground()
    }

    private fun isRunning(context: Context?): Boolean {
        return try {
            RunTimeHelper.isAppInForeground(context)
        } catch (e: Exception) {
            // If the check throws, the app is treated as not running, so the stop is reported as a
            // background transition.
            false
        }
    }

    fun init(app: Application) {
        context = app
        app.registerActivityLifecycleCallbacks(this)
    }

    fun setActivityCreateListener(listener: ActivityCreateListener) {
        activityCreateListener = listener
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        activityCreateListener?.onActivityCreated(activity)
    }

    override fun onActivityStarted(activity: Activity?) {
        // no-op
    }

    override fun onActivityPaused(activity: Activity?) {
        // no-op
    }

    override fun onActivityDestroyed(activity: Activity?) {}

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        // no-op
    }

    private var context: Context? = null
    private var foreground = false
    private var activityCreateListener: ActivityCreateListener? = null
}
