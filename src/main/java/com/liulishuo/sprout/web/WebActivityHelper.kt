/*
 * Opens WebActivityNative for a URL and passes a Serializable launch config read from the URL's
 * isLandscape and isFullScreen query flags. launch builds and starts the intent; parseLaunchConfig
 * falls back to both flags false if parsing throws.
 */
package com.liulishuo.sprout.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.view.MiniMusicManager
import java.io.Serializable

class WebActivityHelper {

    data class WebLaunchConfig(val url: String, val isLandscape: Boolean, val isFullScreen: Boolean) : SPKeepable, Serializable

    companion object {

        @JvmStatic
        fun launch(url: String, context: Context) {
            MiniMusicManager.postRemoveMessage()
            SproutLog.i("check_phone_manufacturer", Build.BRAND.lowercase())
            val intent = Intent(context, WebActivityNative::class.java)
            intent.putExtra("config", parseLaunchConfig(url))
            // CLEAR_TOP closes activities above an existing WebActivityNative in the task.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Starting from a non-Activity context needs NEW_TASK, or startActivity can throw.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // Zero animations make the switch instant; only an Activity can override its
            // transition.
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }

        private fun parseLaunchConfig(url: String): WebLaunchConfig {
            try {
                val uri = Uri.parse(url)
                return WebLaunchConfig(
                    url,
                    uri.getBooleanQueryParameter("isLandscape", false),
                    uri.getBooleanQueryParameter("isFullScreen", false))
            } catch (e: Exception) {
                return WebLaunchConfig(url, false, false)
            }
        }

    }

}
