/*
 * Routes the certificate-pinning library's log output into SproutLog once, the first time the
 * object is touched.
 */
package com.liulishuo.sprout.api

import com.liulishuo.cert_pinner.CertPinnerLogLevel
import com.liulishuo.cert_pinner.setLogger
import com.liulishuo.sprout.utils.SproutLog

object CertPinnerInitializer {
    init {
        setLogger { level, message ->
            when (level) {
                CertPinnerLogLevel.i -> SproutLog.i("cert_pinner", message)
                CertPinnerLogLevel.d -> SproutLog.d("cert_pinner", message)
                // Error messages are logged without a throwable; other levels are dropped.
                CertPinnerLogLevel.e -> SproutLog.e("cert_pinner", message, null)
                else -> {
                }
            }
        }
    }
}
