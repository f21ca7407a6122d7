/*
 * Pairs a provider with a bucket, and either may be null.
 */
package com.liulishuo.cdn_ha

data class CDNConfig(val provider: String?, val bucket: String?)
