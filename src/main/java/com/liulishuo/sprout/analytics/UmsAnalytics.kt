/*
 * Sets up the UmsAgent SDK with Config values, the device id and the optional user's id. It
 * connects UmsGroundListener's foreground and background transitions to UmsEvent. It also reports
 * any crash that CrashHandler saved earlier. The initialized flag gates setUserId, so ids set
 * before init or after setInitialized(false) are dropped.
 */
package com.liulishuo.sprout.analytics

import android.app.Application
import com.liulishuo.sprout.User
import com.liulishuo.sprout.crash.CrashHandler
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.DeviceUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.ums.UmsAgent
import com.liulishuo.ums.UmsEvent

object UmsAnalytics {

    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Changes the flag without running init, so it only affects whether setUserId reaches the
     * agent.
     */
    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun setUserId(userId: String) {
        if (!initialized) {
            return
        }
        UmsAgent.getInstance().setUserId(userId)
    }

    fun init(app: Application, user: User?) {
        initialized = true
        // With no user this logs the text "null", and the agent receives a null id.
        SproutLog.d("userId", "" + user?.id)
        UmsAgent.getInstance().init(app, Config.dataConfigUrl, Config.appId, Config.sdkKey, user?.id, Config.getChannel(app), DeviceUtil.getDeviceId(app), Config.errorCollectUrl)
        UmsAgent.getInstance().setDebug(false)
        UmsGroundListener.getInstance().setGroundListener(object : UmsGroundListener.GroundListener {
            override fun onForeground() {
                UmsEvent.onForeground()
            }

            override fun onBackground() {
                UmsEvent.onBackground()
            }
        })
        val lastCrash = CrashHandler.getLastCrash()
        if (lastCrash != null) {
            CrashHandler.reportCrash(lastCrash)
            // The saved crash is cleared after it is reported, so a later init does not report it
            // again.
            CrashHandler.clearLastCrash()
        }
    }

    private var initialized: Boolean = false
}
