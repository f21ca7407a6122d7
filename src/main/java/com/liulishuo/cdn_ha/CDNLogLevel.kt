/*
 * Declares three log levels, i, d and e, in that order.
 */
package com.liulishuo.cdn_ha

enum class CDNLogLevel {
    i, d, e;
}
