/*
 * Enumerates four share targets, each carrying its lowercase string key.
 */
package com.liulishuo.sprout.web

enum class ShareWays(var way: String) {
    WB("wb"),
    WX_FRIEND("wx_friend"),
    WX_TIMELINE("wx_timeline"),
    QZ("qz")
}
