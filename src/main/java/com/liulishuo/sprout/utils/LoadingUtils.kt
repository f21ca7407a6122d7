/*
 * Keeps at most one loading dialog, remembered with the activity it was built for, and shows or
 * hides it; hiding drops both references so the next show builds a fresh dialog.
 */
package com.liulishuo.sprout.utils

import android.app.Activity
import com.liulishuo.sprout.view.LoadingDialog

class LoadingUtils {

  companion object {

    private var dialog: LoadingDialog? = null
    private var owner: Activity? = null

    fun setLoading(activity: Activity, show: Boolean) {
      // A finishing or destroyed activity cannot host a dialog, so the call does nothing.
      if (activity.isFinishing || activity.isDestroyed) {
        return
      }
      if (dialog == null || owner !== activity) {
        dialog = LoadingDialog(activity)
        owner = activity
      }
      if (!dialog!!.isShowing && show) {
        dialog!!.showSafe()
      } else if (!show) {
        if (dialog!!.isShowing) {
          dialog!!.dismissSafe()
        }
        dialog = null
        owner = null
      }
    }
  }
}
