/*
 * Groups the app ID, token, both device IDs and user login used as authentication data.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class AuthDataModel(
    val appId: String,
    val token: String,
    val deviceId: String,
    val sDeviceId: String,
    val userLogin: String
) : SPKeepable
