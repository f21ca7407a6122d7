/*
 * Fixed error codes for Flutter, each constant holding its negative code string.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable

enum class FlutterErrorCode(val code: String) : SPKeepable {
    NET_ERROR("-1023"),
    DATA_ERROR("-1024"),
    UNKNOWN("-1025");
}
