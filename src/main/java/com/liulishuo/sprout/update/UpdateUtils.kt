/*
 * Offers an app update in a dialog and installs the downloaded APK. showUpdateDialog builds a
 * dialog whose confirm button starts a FileDownloader task into the external cache dir, using a
 * listener from UpdateDownloadNotification. Each button press and the dialog's display sends an
 * analytics event through sendEvent, tagged by the calling page. installApk is separate: it hands
 * a downloaded APK path to the system installer.
 */
package com.liulishuo.sprout.update

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.sprout.R
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.ums.UmsEvent
import java.io.File

object UpdateUtils {
    fun showUpdateDialog(
        context: Context,
        model: UpdateApi.UpdateModel,
        isHomePage: Boolean
    ) {
        // Warn before the dialog when the app can't post notifications; the download is not
        // blocked by this.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            ToastUtil.showToast(context, context.getString(R.string.notification_reminder))
        }
        try {
            val dialogBuilder = AlertDialog.Builder(context)
                .setTitle(R.string.update_dialog_title)
                .setMessage(model.updateMessage ?: "小树英语新版本更新啦，大幅优化了使用体验，请尽快升级")
                .setPositiveButton(R.string.update_dialog_confirm) { dia: DialogInterface, _: Int ->
                    FileDownloader.getImpl()
                        .create(model.downloadUrl)
                        .setPath(context.externalCacheDir!!.absolutePath, true)
                        .setListener(
                            UpdateDownloadNotification.create(
                                context, context.getString(R.string.update_download_title, model.versionName ?: "")
                            )
                        )
                        .start()

                    if (isHomePage) {
                        sendEvent("home", "course", "agree_upgrade")
                    } else {
                        sendEvent("setting", "setting_page", "agree_upgrade")
                    }
                }
                .setNegativeButton(R.string.update_dialog_cancel) { p0, _ ->
                    p0.dismiss()
                    if (isHomePage) {
                        sendEvent("home", "course", "disagree_upgrade")
                    } else {
                        sendEvent("setting", "setting_page", "disagree_upgrade")
                    }
                }
            // Back and outside taps can't close the dialog, so every dismissal goes through one of
            // the two buttons and sends its event.
            dialogBuilder.setCancelable(false)
            if (isHomePage) {
                // From the home page the show is posted to the main looper, so it runs after the
                // current main-thread message; the surrounding try does not cover it.
                val handle = Handler(Looper.getMainLooper())
                handle.post {
                    dialogBuilder.showSafe()
                    sendEvent(
                        "home",
                        "course",
                        "app_upgrade_dialog_show"
                    )
                }
            } else {
                dialogBuilder.showSafe()
                sendEvent(
                    "setting",
                    "setting_page",
                    "app_upgrade_dialog_show"
                )
            }
            // Runs as soon as the show is scheduled, so on the home path the date is saved before
            // the dialog appears.
            UpdateManager.saveUpdateDate(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every event carries the same two properties and only the name varies; for example,
     * "agree_upgrade" from home sends page_name "course" and category "home".
     */
    private fun sendEvent(category: String, pageName: String, event: String) {
        val properties = mapOf(
            "page_name" to pageName,
            "category" to category
        )
        UmsEvent.track(event, properties)
    }

    fun installApk(context: Context, apkPath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val file = File(apkPath)
        var uri: Uri? = null
        // NEW_TASK lets a non-activity context start the installer.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The authority must match a FileProvider declared for the app; a file outside its
                // configured roots throws IllegalArgumentException, which is handled below.
                uri = FileProvider.getUriForFile(
                    context,
                    "com.liulishuo.normandy.fileProvider",
                    file
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: IllegalArgumentException) {
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                uri = Uri.fromFile(file)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }
}
