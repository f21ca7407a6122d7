/*
 * Canary config parsed by Gson; android is compared against each identifier's hash ratio, and
 * @Keep preserves the field name for reflection.
 */
package com.liulishuo.lingodns.hook

import androidx.annotation.Keep

@Keep
internal data class CanaryReleasingConfig(
        val android: Double // ratio
)
