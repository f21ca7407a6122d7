package com.liulishuo.sprout.utils

import android.app.Activity
import com.liulishuo.sprout.view.LoadingDialog

class LoadingUtils {

  companion object {

    private var dialog: LoadingDialog? = null

    fun setLoading(activity: Activity, show: Boolean) {
      if (activity.isFinishing || activity.isDestroyed) {
        return
      }
      if (dialog == null) {
        dialog = LoadingDialog(activity)
      }
      if (!dialog!!.isShowing && show) {
        dialog!!.showSafe()
      } else if (dialog!!.isShowing && !show) {
        dialog!!.dismissSafe()
        dialog = null
      }
    }
  }
}
