/*
 * Holds the library-wide log sink, a replaceable function whose default writes to Android Log
 * under a fixed tag. setLogger swaps it for all later log calls.
 */
package com.liulishuo.cert_pinner

import android.util.Log

/**
 * Binding the tag leaves a function that takes only level and message.
 */
internal var logger: (CertPinnerLogLevel, String) -> Unit = ::defaultCertPinnerLog.partial("CertPinner")

@JvmName("setCertPinnerLogger")
fun setLogger(logger: (CertPinnerLogLevel, String) -> Unit) {
    com.liulishuo.cert_pinner.logger = logger
}

fun defaultCertPinnerLog(tag: String, level: CertPinnerLogLevel, message: String) {
    when (level) {
        CertPinnerLogLevel.i -> Log.i(tag, message)
        CertPinnerLogLevel.d -> Log.d(tag, message)
        CertPinnerLogLevel.e -> Log.e(tag, message)
    }
}

// Binds the first argument, leaving a two-argument function.
internal fun <A, B, C, R> Function3<A, B, C, R>.partial(p1: A): (B, C) -> R = { p2, p3 ->
    invoke(p1, p2, p3)
}
