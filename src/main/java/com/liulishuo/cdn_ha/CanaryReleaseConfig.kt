/*
 * Holds a nullable Double named android, kept by @Keep.
 */
package com.liulishuo.cdn_ha

import androidx.annotation.Keep

@Keep
data class CanaryReleaseConfig(
    val android: Double?,
)
