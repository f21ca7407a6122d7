/*
 * Sets up analytics for the app and hands out event objects. setup starts the SDK, logs in the
 * given user, registers channel and device id as common properties, then tracks the app install
 * once, remembered by a flag in the common shared preferences. loginUser can also be called alone
 * later; the create methods only construct event objects by name.
 */
package com.liulishuo.sprout.sensorsdata

import android.content.Context
import com.liulishuo.sprout.User
import com.liulishuo.sprout.sensorsdata.event.SensorEvent
import com.liulishuo.sprout.sensorsdata.event.SensorsDevaEvent
import com.liulishuo.sprout.sensorsdata.event.SensorsPositionEvent
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.DeviceUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.getCommonSp

object SensorsEventHelper {
    private const val TAG = "SensorsEventHelper"
    private const val TRACK_INSTALL_KEY = "isTrackInstall"

    fun setup(context: Context, user: User?) {
        SensorsDataUtil.init(context)
        loginUser(user)

        registerCommonProperties(context)
        val sharePreferences = context.getCommonSp()
        // The flag defaults to false, so the install event goes out on the first setup and is
        // skipped once the flag is stored.
        if (!sharePreferences.getBoolean(TRACK_INSTALL_KEY, false)) {
            SensorsDataUtil.trackAppInstall2()
            sharePreferences.edit().putBoolean(TRACK_INSTALL_KEY, true).apply()
        }
    }

    private fun registerCommonProperties(context: Context?) {
        context?.apply {
            SensorsDataUtil.registerSuperProperties2(
                    "channel" pairWithString Config.getChannel(this)
            )
            SensorsDataUtil.registerSuperProperties2(
                    "lls_device_id" pairWithString kotlin.runCatching {
                        DeviceUtil.getDeviceId(context)
                    }.getOrDefault("default")
            )
        }
    }

    /**
     * 登录用户
     */
    fun loginUser(user: User?) {
        SproutLog.d(TAG, "login user = $user")
        // A null user is only logged; no SDK login happens.
        user?.let {
            SensorsDataUtil.login(it.login)
        }
    }

    fun createSensorEvent(eventName: String): SensorEvent {
        return SensorEvent(eventName)
    }

    /**
     * 创建一个 SensorsDeva 事件
     */
    fun createSensorsDevaEvent(eventName: String): SensorsDevaEvent {
        return SensorsDevaEvent(eventName)
    }

    /**
     * 创建一个位置事件
     */
    fun createSensorsPositionEvent(eventName: String): SensorsPositionEvent {
        return SensorsPositionEvent(eventName)
    }
}
