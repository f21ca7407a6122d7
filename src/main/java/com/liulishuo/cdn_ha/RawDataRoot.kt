/*
 * Top-level wrapper for parsed raw CDN configs; the list may be null.
 */
package com.liulishuo.cdn_ha

import androidx.annotation.Keep

@Keep
internal data class RawDataRoot(val config: List<RawCDNConfig>?)
