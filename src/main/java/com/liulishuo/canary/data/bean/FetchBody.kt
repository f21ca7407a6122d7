/*
 * Carries the app, OS and device details sent when fetching a canary release.
 */
package com.liulishuo.canary.data.bean

data class FetchBody(val app: String, val osType: String
                              , val version: String, val osVersion: String
                              , val deviceModel: String, val versionCode: Int
                              , val isCanaryVersion: Boolean)
