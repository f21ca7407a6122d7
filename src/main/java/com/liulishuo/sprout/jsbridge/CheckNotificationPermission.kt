/*
 * Reports notification permission to the caller as one PermissionStatus. If notifications are
 * enabled, the result is Grant. If they are off and the caller asked to request, a dialog points
 * the user to the system settings; otherwise the result is Reject at once.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.liulishuo.sprout.R
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.utils.SproutNotification
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.view.SproutCommonDialog

class CheckNotificationPermission : ICheckPermission {
    override fun checkPermission(
        param: CheckPermissionParam,
        activity: Activity,
        callback: ICheckPermission.CheckPermissionCallBack
    ) {
        if (SproutNotification.areNotificationsEnabled2(activity)) {
            callback.onPermissionResult(PermissionStatus.Grant)
        } else if (param.requestIfNotGranted) {
            val dialog = SproutCommonDialog.getInstance().apply {
                setTitle(activity.getString(R.string.notification_setting_dialog_title))
                setContent(activity.getString(R.string.notification_setting_dialog_content))
                setHighlightWords(listOf(activity.getString(R.string.string_system_setting)))
                setMainButtonText(activity.getString(R.string.notification_setting_dialog_main_button_text))
                setButtonClickedListener(object : SproutCommonDialog.ButtonClickedInterface {
                    override fun onMainButtonClicked() {
                        SproutNotification.openNotificationSettings(activity)
                        UmsHelper.trackAction("click_setup", HashMap())
                        // The outcome of the settings screen is not observed here, so pressing the
                        // main button reports UnDefine rather than Grant.
                        callback.onPermissionResult(PermissionStatus.UnDefine)
                    }

                    // The sub button is a no-op and sends no result, so the callback fires only
                    // from the main or close buttons.
                    override fun onSubButtonClicked() = Unit
                    override fun onCloseButtonClicked() {
                        UmsHelper.trackAction("click_close_setup", HashMap())
                        callback.onPermissionResult(PermissionStatus.Reject)
                    }
                })
                setShowCloseButton(true)
            }
            // Requires the activity to be a FragmentActivity, because the cast throws for any
            // other Activity.
            dialog.showSafe((activity as FragmentActivity).supportFragmentManager, "SproutNotificationDialog")
        } else {
            callback.onPermissionResult(PermissionStatus.Reject)
        }
    }
}
