/*
 * Builds notifications on one low-importance channel and opens the system notification settings
 * for this app. createDefaultBuilder registers the channel on Android O and later, then returns a
 * builder bound to it; callers add content and post it themselves. openNotificationSettings picks
 * a settings screen by platform level.
 */
package com.liulishuo.sprout.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.liulishuo.sprout.R
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.SproutApplication

object SproutNotification {

    @JvmStatic
    fun createDefaultBuilder(): NotificationCompat.Builder {
        // Relies on the application context being set; the non-null assertions below throw if it
        // is null.
        val context = SproutApplication.context
        val channelInfo = ChannelInfo("default", R.string.app_default_channel)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                channelInfo.id, context!!.getString(channelInfo.nameRes),
                NotificationManager.IMPORTANCE_LOW
            )
            // Creating a channel whose id already exists adds no second channel, so each call
            // reuses the same one.
            notificationManager.createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(context!!, channelInfo.id)
    }

    @Suppress("unused")
    fun areNotificationsEnabled2(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val packageName = context.packageName
        // O and later open the app's notification page directly; older versions fall back to the
        // app details screen, addressed by a package URI.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        }
        // Needed because the given context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    data class ChannelInfo(val id: String, @StringRes val nameRes: Int) : SPKeepable

}
