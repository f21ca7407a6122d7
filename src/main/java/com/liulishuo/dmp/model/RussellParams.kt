package com.liulishuo.dmp.model

/**
 * Russell sdk 参数
 */
data class RussellParams (var token: String, var appId: String, var deviceId: String, var sDeviceId: String)
