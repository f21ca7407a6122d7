/*
 * Keeps process-wide SDK settings in companion fields. init records the application context for
 * the SDK and for NetworkFrameEnv. Only the first call with a non-null context sets context. Later
 * calls can still fill NetworkFrameEnv.mContext while it is null. A null argument changes nothing.
 */
package com.liulishuo.dmp.constant

import android.app.Application
import android.content.Context
import com.liulishuo.dmp.network.NetworkFrameEnv

class DMPContext {

    companion object {

        /**
         * This must be assigned before anything reads it, or the read throws.
         */
        lateinit var APP_ID: String

        var context: Context? = null

        var application: Application? = null

        var isDebug: Boolean = false

        var timeoutMillis: Int = 30_000

        var retryCount: Int = 2

        var initialized: Boolean = false

        fun init(context: Context?) {
            // This guard keeps the first stored context; later calls cannot replace it.
            if (this.context == null) {
                if (context is Application) {
                    application = context
                    this.context = context
                } else if (context != null) {
                    // Any other context is swapped for its application context, so the stored
                    // reference outlives components such as an Activity.
                    this.context = context.applicationContext
                    if (this.context is Application) {
                        application = this.context as Application
                    }
                }
            }
            if (NetworkFrameEnv.mContext == null && context != null) {
                NetworkFrameEnv.mContext = context.applicationContext //网络库使用
            }
        }
    }

}
