/*
 * Answers the Flutter channel call get_config_setting with a DeviceInfo snapshot. Only isPad and
 * currentEnvironment vary between calls: they are read from the activity FlutterBoost reports and
 * from Config.
 */
package com.liulishuo.sprout.flutter.channels

import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.AppUtil
import com.liulishuo.sprout.utils.Config

@FlutterBridge(name = "com.liulishuo.sprout.config")
class FlutterConfigSettingBridge : BaseFlutterBridge() {

    data class DeviceInfo(
        val isCurrentRegisterUser: Boolean,
        val isPad: Boolean,
        val wechatInstalled: Boolean,
        val currentEnvironment: Int
    ) : SPKeepable

    @FlutterMethod(name = "get_config_setting")
    fun getDeviceInfo(): DeviceInfo {
        // The large-screen check uses whichever activity FlutterBoost reports as current at the
        // moment of the call.
        val activity = FlutterBoost.instance().currentActivity()
        return DeviceInfo(
            isCurrentRegisterUser = false,
            isPad = AppUtil.isLargeScreen(activity),
            wechatInstalled = false,
            currentEnvironment = Config.currentEnvironment
        )
    }
}
