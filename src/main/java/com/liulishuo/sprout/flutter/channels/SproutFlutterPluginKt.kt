/*
 * Runs block and returns its value as Right, or catches any Throwable as Left with an UNKNOWN
 * error carrying its message.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.russell.internal.Either

inline fun <R> toChannelResult(block: () -> R): Either<FlutterChannelError, R> {
    return try {
        Either.right(block())
    } catch (e: Throwable) {
        e.printStackTrace()
        val errorMsg: String = e.message ?: ""
        Either.left(FlutterChannelError(FlutterErrorCode.UNKNOWN.code, errorMsg, e.toString()))
    }
}
