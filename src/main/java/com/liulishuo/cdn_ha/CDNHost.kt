/*
 * Holds a host, an integer weight and a nullable provider, kept by @Keep.
 */
package com.liulishuo.cdn_ha

import androidx.annotation.Keep

@Keep
data class CDNHost(val host: String, val weight: Int, val cdnProvider: String?)
