package com.liulishuo.sprout.speakpen

import com.google.gson.annotations.SerializedName
import com.liulishuo.sprout.SPKeepable
import java.io.Serializable

/**
 * One pen as the device SDK reports it: its id, the Wi-Fi it joined, whether it is online and its battery in percent.
 */
data class DeviceDetail(
    @SerializedName("mcid") val id: String,
    val wifissid: String?,
    @SerializedName("online") val isOnline: Boolean,
    val battery: Int
) : SPKeepable, Serializable
