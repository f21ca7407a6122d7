/*
 * Request data for joining; unlike FetchBody, versionCode is a String here.
 */
package com.liulishuo.canary.data.bean

data class JoinBody(val app: String, val osType: String
                             , val version: String, val versionCode: String)
