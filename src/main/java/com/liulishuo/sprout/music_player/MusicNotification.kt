/*
 * Keeps one ongoing notification for the song player: showNotification builds a custom RemoteViews
 * layout and Notification, and a bound IPlayerService posts it. Buttons in the layout send
 * PendingIntents to MusicPlayerService, which passes them to handleClickIntent to play, pause or
 * stop the player from MusicPlayerManager. A player listener swaps the play and pause buttons on
 * state changes and reposts the notification. All state lives in the object's fields, so
 * showNotification must run before bindService: updateNotification dereferences notification with
 * !! and throws while it is null.
 */
package com.liulishuo.sprout.music_player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.NotificationTarget
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.sprout.R
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.nfc.LingoKidsDDSong
import com.liulishuo.sprout.utils.SproutLog
import java.nio.ByteBuffer
import java.security.MessageDigest

object MusicNotification {

    /**
     * Implemented by the service that owns the notification; postNotification shows or replaces
     * it, and hide removes it.
     */
    interface IPlayerService {
        fun postNotification(notificationId: Int, notification: Notification)
        fun hide()
    }

    private const val TAG = "MusicNotification"
    /**
     * Shared by posting and by the Glide NotificationTarget, so the loaded cover replaces the same
     * notification.
     */
    private const val NOTIFICATION_ID = 1
    private const val CALLBACK_CLICK_KEY = "TYPE_CALLBACK_CLICK"
    private val serviceClass = MusicPlayerService::class.java

    private var playerService: IPlayerService? = null
    private var remoteViews: RemoteViews? = null
    private var notification: Notification? = null
    /**
     * A single instance is kept so that unbindService removes exactly the listener bindService
     * registered.
     */
    private val playerListener = PlayerListener()

    /**
     * Does nothing until a service is bound.
     */
    private fun updateNotification() {
        playerService?.postNotification(NOTIFICATION_ID, notification!!)
    }

    fun bindService(notifyService: IPlayerService) {
        SproutLog.info(TAG, "bindService")
        // The listener is attached inside the createPlayer callback, which receives the player.
        MusicPlayerManager.createPlayer {
            it.setListener(playerListener)
        }
        playerService = notifyService
        updateNotification()
    }

    fun unbindService() {
        SproutLog.info(TAG, "unBindService")
        MusicPlayerManager.getPlayerIfConnected()?.removeListener(playerListener)
        playerService?.hide()
        playerService = null
    }

    private fun createClickIntent(context: Context, type: ClickType): PendingIntent {
        // A distinct request code per button keeps the three PendingIntents apart, because
        // PendingIntent matching ignores extras; PauseBtn, with ordinal 1, gets code 2.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent, and FLAG_IMMUTABLE is
        // required from Android 12.
        val requestCode = type.ordinal + 1
        val intent = Intent(context, serviceClass)
        intent.putExtra(CALLBACK_CLICK_KEY, type.ordinal)
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun handleClickIntent(intent: Intent): Boolean {
        // A value of -1 marks an intent that did not come from a notification button, and
        // returning false lets the caller handle it another way.
        val ordinal = intent.getIntExtra(CALLBACK_CLICK_KEY, -1)
        if (ordinal == -1) {
            return false
        }
        // Maps the ordinal written by createClickIntent back to its ClickType.
        handleClick(ClickType.values()[ordinal])
        return true
    }

    private fun handleClick(type: ClickType) {
        SproutLog.info(TAG, "onViewClick $type")
        when(type) {
            ClickType.PlayBtn -> {
                MusicPlayerManager.getPlayerIfConnected()?.play()
            }
            ClickType.PauseBtn -> {
                MusicPlayerManager.getPlayerIfConnected()?.pause()
            }
            ClickType.CloseBtn -> {
                MusicPlayerManager.getPlayerIfConnected()?.stop()
            }
        }
    }

    private fun bindClickIntents(views: RemoteViews, context: Context) {
        views.setOnClickPendingIntent(R.id.notify_pause, createClickIntent(context, ClickType.PauseBtn))
        views.setOnClickPendingIntent(R.id.notify_play, createClickIntent(context, ClickType.PlayBtn))
        views.setOnClickPendingIntent(R.id.notify_stop, createClickIntent(context, ClickType.CloseBtn))
    }

    private fun createRemoteViews(context: Context, song: LingoKidsDDSong): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.music_player_ddsong_notification_layout)
        views.setTextViewText(R.id.music_title, song.title)
        bindClickIntents(views, context)
        return views
    }

    private enum class ClickType {
        PlayBtn,
        PauseBtn,
        CloseBtn,
    }

    private class PlayerListener : IVideoPlayerLocal.EventCallback {
        override fun onPlayingChanged(playing: Boolean) {}

        /**
         * Playing shows the pause button and hides play; onPause does the reverse. Each handler
         * rebinds the click intents and reposts, because a RemoteViews change is only seen once
         * the notification is posted again.
         */
        override fun onStart() {
            SproutLog.info(TAG, "onPlaying")
            remoteViews?.setViewVisibility(R.id.notify_pause, View.VISIBLE)
            remoteViews?.setViewVisibility(R.id.notify_play, View.GONE)
            remoteViews?.let { bindClickIntents(it, SproutApplication.appContext()) }
            updateNotification()
        }

        override fun onPause() {
            SproutLog.info(TAG, "onPause")
            remoteViews?.setViewVisibility(R.id.notify_pause, View.GONE)
            remoteViews?.setViewVisibility(R.id.notify_play, View.VISIBLE)
            remoteViews?.let { bindClickIntents(it, SproutApplication.appContext()) }
            updateNotification()
        }

        /**
         * Stopping leaves button visibility unchanged and only reposts.
         */
        override fun onStop() {
            SproutLog.info(TAG, "onStop")
            remoteViews?.let { bindClickIntents(it, SproutApplication.appContext()) }
            updateNotification()
        }

        override fun onError(exception: Exception) {}

        override fun onFinish() {}

    }

    /**
     * Rounds corners with a radius proportional to the bitmap width rather than a fixed pixel
     * value.
     */
    private class RoundedCornersByRatio(
        private val ratio: Float,
        private val path: String
    ) : Transformation<Bitmap> {
        /**
         * Glide keys its disk cache on the image path plus the 4 bytes of the ratio, so the same
         * image with another ratio is cached separately.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(path.toByteArray())
            messageDigest.update(ByteBuffer.allocate(4).putFloat(ratio).array())
        }

        override fun transform(
            context: Context,
            resource: Resource<Bitmap>,
            outWidth: Int,
            outHeight: Int
        ): Resource<Bitmap> {
            SproutLog.debug("RoundedCornersByRatio", "outWidth ${resource.get().width}")
            // The radius comes from the decoded bitmap width, not from outWidth; for example, a
            // width of 200 at ratio 0.17 gives 34 pixels.
            return RoundedCorners((resource.get().width * ratio).toInt()).transform(
                context, resource, outWidth, outHeight)
        }


    }

    fun showNotification(context: Context, song: LingoKidsDDSong) {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            val builder: NotificationCompat.Builder
            // Android 8.0 and later need a channel; low importance with lights and vibration off
            // keeps the notification quiet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 适配  ChannelService
                val channelId = "MusicNotification"
                val notificationChannel = NotificationChannel(
                    channelId,
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW
                )
                notificationChannel.enableLights(false)
                notificationChannel.enableVibration(false)
                notificationManager.createNotificationChannel(notificationChannel)
                builder = NotificationCompat.Builder(context, channelId)
            } else {
                builder = NotificationCompat.Builder(context)
            }

            // Stored so that PlayerListener can later edit these same views.
            remoteViews = createRemoteViews(context, song)

            // Marked ongoing and not auto-cancelled, so tapping does not dismiss it while music
            // plays.
            notification = builder
                    .setContent(remoteViews)
                    .setTicker("正在播放音乐")
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.icon_launcher)
                    .setWhen(System.currentTimeMillis())
                    .build()

            // Once Glide delivers the bitmap, the target sets it into R.id.music_img and reposts
            // the notification under NOTIFICATION_ID itself.
            val target = NotificationTarget(
                context,
                R.id.music_img,
                remoteViews,
                notification,
                NOTIFICATION_ID,
            )

            // SproutApplication.context must be set, or !! throws here and the surrounding catch
            // handles it.
            Glide.with(SproutApplication.context!!)
                .asBitmap()
                .load(song.thumbUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCornersByRatio(0.17f, song.thumbUrl)
                    )
                ).into(target)

        } catch (e: Exception) {
            // Any failure while building the notification is only logged, never rethrown to the
            // caller.
            SproutLog.error("prepareNotification", "create", e)
        }
    }

}
