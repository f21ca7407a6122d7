/*
 * Measures cold and hot app launches and reports each one as an encoded AppLaunchTime message.
 * Cold launches begin through the LaunchInterface callbacks. A hot launch is set up when the app
 * leaves the foreground. While launchPending is true, activity callbacks write page times into
 * AppLaunchTimeBean. The first onActivityStarted during that window computes the durations, then
 * logs, sends and clears everything. launchPending and launchTimeBuilder are shared across all
 * callbacks.
 */
package com.liulishuo.thanos.launch.time

import android.app.Activity
import com.liulishuo.thanossdk.ThanosActivityLifeCycle
import com.liulishuo.thanossdk.api.getApi
import com.liulishuo.thanossdk.interfaces.ApplicationStateListener
import com.liulishuo.thanossdk.interfaces.IActivityLifeCycleListener
import com.liulishuo.thanossdk.interfaces.IRegister
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.AppLaunchTime
import thanos.Thanos

object CollectAppLaunchTime : LaunchInterface, ApplicationStateListener, IActivityLifeCycleListener, IRegister {

    const val TAG = "CollectAppLaunchTime"

    /**
     * True from a cold start or a move to the background until the next activity start, and it
     * gates every timestamp recorded for the pending launch.
     */
    var launchPending = false

    /**
     * Holds the launch type and start time set by earlier callbacks until the report is built,
     * then gets replaced by a fresh builder.
     */
    var launchTimeBuilder: AppLaunchTime.Builder = AppLaunchTime.Builder()

    /**
     * Nothing is registered if the config is missing or launch timing is disabled, so no lifecycle
     * callbacks arrive at all.
     */
    override fun register() {
        getApi().getConfig()?.let {
            if (it.appLaunchTimeEnabled) {
                ThanosActivityLifeCycle.addListener(this)
            }

        }
    }

    override fun onColdLaunchStart(timestamp: Long) {
        launchTimeBuilder.type(AppLaunchTime.LaunchType.COLD)
        launchTimeBuilder.launch_start_timestamp_usec(timestamp)
        AppLaunchTimeBean.withLaunchStartTime(timestamp)
        launchPending = true
    }

    override fun onInitializeEnd(timestamp: Long) {
        AppLaunchTimeBean.withInitializeEndTime(timestamp)
    }

    override fun onCreateEnd(timestamp: Long) {
        AppLaunchTimeBean.withCreateEndTime(timestamp)
    }

    override fun onActivityCreated(activity: Activity, timestamp: Long, pageId: String?) {
        // The app state listener is registered here, on each activity creation, so hot-launch
        // detection starts only once an activity exists.
        getApi().addApplicationStateListener(this)
        if (launchPending) {
            AppLaunchTimeBean.withPageLoadStartTime(timestamp)
        }
    }

    override fun onActivityStarted(activity: Activity, timestamp: Long, pageId: String?) {
        // This is updated on every start, but it is only read when a launch is pending.
        AppLaunchTimeBean.withPageFinishedTime(timestamp)

        if (launchPending) {
            launchPending = false

            // A hot launch is timed from the resume seen while pending, falling back to the create
            // time when no resume was recorded, and to this start when neither was recorded.
            if (AppLaunchTime.LaunchType.HOT == launchTimeBuilder.type) {
                if (AppLaunchTimeBean.hotLaunchStartTime != 0L) {
                    launchTimeBuilder.launch_start_timestamp_usec(AppLaunchTimeBean.hotLaunchStartTime)
                } else if (AppLaunchTimeBean.pageLoadStartTime != 0L) {
                    launchTimeBuilder.launch_start_timestamp_usec(AppLaunchTimeBean.pageLoadStartTime)
                } else {
                    launchTimeBuilder.launch_start_timestamp_usec(timestamp)
                }
                // Page load and hot duration share one start point. For example, start 1000 and
                // finished 1600 give 600 for both.
                launchTimeBuilder.page_load_duration_usec(
                    AppLaunchTimeBean.pageFinishedTime - launchTimeBuilder.launch_start_timestamp_usec.longOrZero()
                )
                launchTimeBuilder.hot_launch_duration_usec(
                    AppLaunchTimeBean.pageFinishedTime - launchTimeBuilder.launch_start_timestamp_usec.longOrZero()
                )
            } else {
                // Each stage runs from the previous milestone to its own end. With launch 100,
                // init end 300, create end 450, page load 500 and finished 900, this gives
                // initialize 200, create 150, page load 400 and cold 800. An unrecorded milestone
                // enters the subtraction as 0.
                launchTimeBuilder.initialize_duration_usec(
                    AppLaunchTimeBean.initializeEndTime - AppLaunchTimeBean.launchStartTime
                )
                launchTimeBuilder.create_duration_usec(
                    AppLaunchTimeBean.createEndTime - AppLaunchTimeBean.initializeEndTime
                )
                launchTimeBuilder.page_load_duration_usec(
                    AppLaunchTimeBean.pageFinishedTime - AppLaunchTimeBean.pageLoadStartTime
                )
                launchTimeBuilder.cold_launch_duration_usec(
                    AppLaunchTimeBean.pageFinishedTime - AppLaunchTimeBean.launchStartTime
                )
            }
            launchTimeBuilder.page_id(pageId)
            val appLaunchTime: AppLaunchTime = launchTimeBuilder.build()

            printCollectAppLaunchTime(appLaunchTime)

            // The encoded message is wrapped as a ByteString so it can be embedded as the payload
            // of the outer message.
            sendCollectAppLaunchTime(ByteString.of(*appLaunchTime.encode()))

            // Both the bean and the builder are cleared, so the hot type does not carry over into
            // later reports.
            AppLaunchTimeBean.reset()

            launchTimeBuilder = AppLaunchTime.Builder()
        }
    }

    /**
     * Recorded only while pending. onActivityStarted uses it as the hot-launch start.
     */
    override fun onActivityResumed(activity: Activity, timestamp: Long, pageId: String?) {
        if (launchPending) {
            AppLaunchTimeBean.withHotLaunchStartTime(timestamp)
        }
    }

    override fun onAppStateChanged(isForeground: Boolean) {
        // Leaving the foreground makes the next shown page count as a hot launch
        if (!isForeground) {
            launchPending = true
            launchTimeBuilder.type(AppLaunchTime.LaunchType.HOT)
        }
    }

    /**
     * Checks the config again. It then installs a callback that wraps the payload in a Thanos
     * message named AppLaunchTime, together with the supplied common property, and returns that
     * message's encoding.
     */
    private fun sendCollectAppLaunchTime(protoBytes: ByteString) {
        getApi().getConfig()?.let {
            if (it.appLaunchTimeEnabled) {
                getApi().setCommonPropertyCallback { commonProperty ->
                    val message = Thanos.Builder()
                        .common_property(commonProperty)
                        .message_name("AppLaunchTime")
                        .message_bytes(protoBytes).build()
                    message.encode()
                }
            }
        }

    }

    private fun printCollectAppLaunchTime(appLaunchTime: AppLaunchTime) {
        ThanosSelfLog.d(TAG) { appLaunchTime.toString() }
    }

    /**
     * The builder's start timestamp is nullable, so a missing value counts as 0 in the duration
     * arithmetic.
     */
    private fun Long?.longOrZero(): Long = this ?: 0L
}
