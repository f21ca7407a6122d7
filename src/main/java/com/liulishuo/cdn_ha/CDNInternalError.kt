/*
 * Internal exception whose message includes the status code it carries.
 */
package com.liulishuo.cdn_ha

internal class CDNInternalError(val code: Int) : Exception("CDN returned status code $code")
