/*
 * Holds STS credentials plus the bucket and endpoint to use, and reports whether the token is
 * still usable.
 */
package com.liulishuo.sprout.oss

import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.TimeUtil

data class OSSToken(
        val bucket: String,
        val endpoint: String,
        val accessKeyId: String,
        val accessKeySecret: String,
        val securityToken: String,
        val expiration: String
) : SPKeepable {

    /**
     * True only while the parsed expiration time lies strictly after the current time.
     */
    val isNotExpired
        get() = TimeUtil.parseTimeMillis(expiration) > System.currentTimeMillis()

}
