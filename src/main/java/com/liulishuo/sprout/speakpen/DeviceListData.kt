/*
 * Serializable wrapper holding the list of DeviceDetail entries under mcids.
 */
package com.liulishuo.sprout.speakpen

import com.liulishuo.sprout.SPKeepable

import java.io.Serializable

data class DeviceListData(
    var mcids: List<DeviceDetail>
) : SPKeepable, Serializable
