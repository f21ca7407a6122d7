/*
 * Keeps the application context given to init so it can be looked up later; getApplicationContext
 * returns null until init has run.
 */
package com.liulishuo.thanossdk

import android.content.Context

class ContextUtils {

    companion object {

        private var mContext: Context? = null

        fun init(context: Context) {
            mContext = context.applicationContext
        }

        fun getApplicationContext(): Context? = mContext
    }
}
