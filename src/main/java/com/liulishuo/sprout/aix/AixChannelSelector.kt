/*
 * Maps an aix type code to a channel name. It returns zego2 only when the config mode is Show and
 * the type is 2; every other combination yields local.
 */
package com.liulishuo.sprout.aix

import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.utils.SproutLog

object AixChannelSelector {
    private const val TAG = "AixChannelSelector"

    fun selectChannel(aixType: Int): String {
        return when (SproutAppConfig.getAixChannelConfigMode()) {
            SproutAppConfig.AixChannelConfigMode.Show -> {
                val zegoDimension = when (aixType) {
                    1 -> "local"
                    2 -> "zego2"
                    // 对于未实现的类型，统一返回local
                    else -> "local"
                }
                // Only a choice made in Show mode is logged.
                zegoDimension.also {
                    SproutLog.d(TAG, "select $it")
                }
            }
            else -> { "local" }
        }
    }
}
