/*
 * Holds the user id and access token a Huawei login yields.
 */
package com.liulishuo.russell.ui

data class HuaweiResult(val uid: String, val accessToken: String)
