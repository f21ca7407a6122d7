/*
 * Internal host record whose host, weight and provider may each be null.
 */
package com.liulishuo.cdn_ha

import androidx.annotation.Keep

@Keep
internal data class RawCDNHost(val host: String?, val weight: Int?, val cdnProvider: String?)
