/*
 * Carries an error code, message and details back to a Flutter method call; toString prints all
 * three.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable

data class FlutterChannelError(
    val code: String,
    val message: String,
    val details: Any?
) : SPKeepable {
    override fun toString(): String {
        return "code:$code message:$message detail:$details"
    }
}
