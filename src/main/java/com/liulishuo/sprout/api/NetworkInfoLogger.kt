/*
 * Forwards each OkHttp logging-interceptor message to SproutLog at info level under the
 * "network_info" tag.
 */
package com.liulishuo.sprout.api

import com.liulishuo.sprout.utils.SproutLog
import okhttp3.logging.HttpLoggingInterceptor

internal object NetworkInfoLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        SproutLog.i("network_info", message)
    }
}
