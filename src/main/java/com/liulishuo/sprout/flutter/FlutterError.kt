/*
 * Throwable for reported Flutter errors; @Keep preserves it under shrinking.
 */
package com.liulishuo.sprout.flutter

import androidx.annotation.Keep

@Keep
open class FlutterError(msg: String): Throwable(msg)
