/*
 * Reports whether notifications are enabled for the app, and may also show a dialog that leads to
 * system notification settings. The enabled state is read once at the start, and that is the value
 * every success path reports. When bizType is 0, a study-notification request is sent first. Its
 * success or failure is recorded in GlobalConstants.studyNotificationStatus, and only then does
 * the callback fire. For any other bizType, the result is returned at once. The dialog and the
 * callback are independent: no dialog button ever calls the callback.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.liulishuo.sprout.GlobalConstants
import com.liulishuo.sprout.R
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.CommonApi
import com.liulishuo.sprout.utils.SproutNotification
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.view.SproutCommonDialog
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class NotificationPermission : INotifyPermission {
    override fun requestNotificationPermission(
        param: BizNotificationPermissionParam,
        activity: Activity,
        callback: INotifyPermission.BizNotificationPermissionCallBack
    ) {
        // This is read before the dialog opens, so a change the user makes in settings afterwards
        // does not affect this call's result.
        val isEnable = SproutNotification.areNotificationsEnabled2(activity)
        // The dialog is shown whenever the caller asks for it, whether or not notifications are
        // already enabled.
        if (param.requestIfNotGranted) {
            val notificationDialog = SproutCommonDialog.getInstance()
            val title = activity.getString(R.string.notification_setting_dialog_title)
            val content = activity.getString(R.string.notification_setting_dialog_content)
            val buttonList = listOf(activity.getString(R.string.string_system_setting))
            notificationDialog.setTitle(title)
            notificationDialog.setContent(content)
            notificationDialog.setHighlightWords(buttonList)
            notificationDialog.setMainButtonText(
                activity.getString(R.string.notification_setting_dialog_main_button_text)
            )
            // Only the main button does anything: it opens the notification settings. The sub and
            // close buttons do nothing.
            notificationDialog.setButtonClickedListener(object :
                SproutCommonDialog.ButtonClickedInterface {
                override fun onMainButtonClicked() {
                    SproutNotification.openNotificationSettings(activity)
                }

                override fun onSubButtonClicked() {}
                override fun onCloseButtonClicked() {}
            })
            notificationDialog.isCancelable = true
            (notificationDialog as DialogFragment).showSafe(
                (activity as AppCompatActivity).supportFragmentManager,
                "SproutBizNotificationDialog"
            )
        }

        if (param.bizType == 0) {
            // The request runs on the IO scheduler, and its result is delivered on the main
            // scheduler, where the callback is invoked.
            Api.createService(CommonApi::class.java).postStudyNotification(
                CommonApi.StudyNotification(
                    CommonApi.StudyAlarm(
                        1
                    )
                )
            )
                .observeOn(AppSchedulerProvider().mainScheduler)
                .subscribeOn(AppSchedulerProvider().ioScheduler)
                .subscribe(object : SingleObserver<CommonApi.StudyNotificationResponse> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(t: CommonApi.StudyNotificationResponse) {
                        // Remember the outcome of the study notification request
                        GlobalConstants.studyNotificationStatus = 1
                        // The result is the enabled state read at entry, not the server response.
                        if (isEnable) {
                            callback.onResult(true)
                        } else {
                            callback.onResult(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        GlobalConstants.studyNotificationStatus = 2
                        // A failed request is reported as BizNotifyException, which the bridge
                        // turns into error code 1301.
                        callback.onError(INotifyPermission.BizNotifyException())
                    }
                })
        } else {
            callback.onResult(isEnable)
        }
    }
}
