/*
 * Canary fractions from the fetched config; isInCanary and isBypassSslInCanary compare against
 * android.
 */
package com.liulishuo.cert_pinner

import androidx.annotation.Keep

@Keep
data class CanaryReleasingConfig(val android: Double?, val bypassSSL: Double?)
