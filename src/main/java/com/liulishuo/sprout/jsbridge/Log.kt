/*
 * Adapts ILog to SproutLog and tags every message with the tag given at construction.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.utils.SproutLog

class Log(private val TAG: String) : ILog {
  override fun v(msg: String) {
    SproutLog.v(TAG, msg)
  }

  override fun d(msg: String) {
    SproutLog.d(TAG, msg)
  }

  override fun i(msg: String) {
    SproutLog.i(TAG, msg)
  }

  override fun w(msg: String) {
    SproutLog.w(TAG, msg)
  }

  override fun e(msg: String) {
    // Error logs pass no throwable.
    SproutLog.e(TAG, msg, null)
  }
}
