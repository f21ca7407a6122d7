/*
 * Lists the callbacks a child step uses to report progress to its parent dialog, and to ask it for
 * a region picker whose returned function disposes of it.
 */
package com.liulishuo.russell.ui

import android.content.Context
import com.liulishuo.russell.BindFinal
import com.liulishuo.russell.BindMobileSession

interface BindMobileHost {
  fun onError(throwable: Throwable)

  fun onStartSession()

  fun onVerifyCode(session: BindMobileSession)

  fun onDoneVerifyCode(result: BindFinal.Response)

  fun showRegionPicker(context: Context, regionCodes: List<RegionCode>, currentCode: RegionCode, callback: (RegionCode) -> Unit): () -> Unit
}
