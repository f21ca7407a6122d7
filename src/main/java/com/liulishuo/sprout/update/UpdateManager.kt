/*
 * Fetches the latest-APK descriptor from the update server, compares its version code with the
 * installed one and, when it is newer and has a download URL, shows the update dialog. When
 * updateMode is false, a loading indicator and toasts wrap the request. checkNewVersionIfNeeded
 * throttles checks by day of month, but the stored day only changes when a caller runs
 * saveUpdateDate; checkNewVersion never writes it.
 */
package com.liulishuo.sprout.update

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.liulishuo.sprout.R
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.LoadingUtils
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.sprout.utils.UserAgentUtil
import com.liulishuo.sprout.utils.getSproutSp
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.Calendar

object UpdateManager {

    private const val TAG = "UpdateManager"

    // 是否为静默检测：静默时不显示加载框和提示
    fun checkNewVersion(context: Context, updateMode: Boolean) {
        // Creates a new service for each check; the request runs on the IO scheduler and the
        // callbacks run on the main thread.
        Api.createService(
            UpdateApi::class.java,
            url = UpdateApi.baseUrl
        )
        .checkNewVersion()
        .subscribeOn(AppSchedulerProvider().ioScheduler)
        .observeOn(AppSchedulerProvider().mainScheduler)
        .subscribe(object : SingleObserver<UpdateApi.UpdateModel> {

            override fun onSuccess(t: UpdateApi.UpdateModel) {
                SproutLog.debug(TAG, "onSuccess : $t")
                if (!updateMode) {
                    // In non-silent mode the context must be an Activity, or this cast throws.
                    LoadingUtils.setLoading(context as Activity, false)
                }
                // Only a strictly higher code counts as an update. For example, remote 120 and
                // installed 120 means no dialog and, when not silent, a "no new version" toast.
                if (t.versionCode <= UserAgentUtil.getVersionCode(context)) {
                    if (!updateMode) {
                        ToastUtil.showToast(context, R.string.update_no_new_version)
                    }
                    return
                }
                // A null or empty URL ends the check quietly. Any loading indicator has already
                // been cleared.
                if (TextUtils.isEmpty(t.downloadUrl)) {
                    return
                }
                UpdateUtils.showUpdateDialog(context, t, updateMode)
            }

            // Shows loading before the request starts. onSuccess and onError both clear it.
            override fun onSubscribe(d: Disposable) {
                if (!updateMode) {
                    LoadingUtils.setLoading(context as Activity, true)
                }
            }

            override fun onError(e: Throwable) {
                if (!updateMode) {
                    LoadingUtils.setLoading(context as Activity,  false)
                    ToastUtil.showToast(context, R.string.network_request_error)
                }
            }
        })
    }

    fun checkNewVersionIfNeeded(context: Context, updateMode: Boolean) {
        // Compares only the day of month, so a date saved on the 5th also blocks a check on the
        // 5th of a later month. The default 0 never matches a real day, so the first check runs.
        // Builds for which Config.isHuawei or Config.isGoogle returns true never check.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == getUpdateDate(context)
            || Config.isHuawei(context) || Config.isGoogle(context)) {
            return
        }
        checkNewVersion(context, updateMode)
    }

    fun saveUpdateDate(context: Context) {
        context.getSproutSp().edit()
            .putInt("update_date", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).apply()
    }

    private fun getUpdateDate(context: Context): Int {
        return context.getSproutSp().getInt("update_date", 0)
    }
}
