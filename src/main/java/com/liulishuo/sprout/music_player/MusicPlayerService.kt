/*
 * Runs the real player inside an Android Service and exposes it through a Binder that forwards
 * each call. onCreate builds the player, onBind returns a forwarding PlayerProxy, and onDestroy
 * releases the player. preload and stop also link the player to MusicNotification. preload hands
 * it a ServiceImp that can move the service into and out of the foreground, and stop withdraws it.
 * Intents delivered through start commands go to MusicNotification.handleClickIntent.
 */
package com.liulishuo.sprout.music_player

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.sprout.aix.binding.LingoVideoPlayerLocal

/**
 * 音频视频播放 Service
 * */
class MusicPlayerService: Service(){
    private lateinit var player: IVideoPlayerLocal

    /**
     * A null intent is skipped; the restart mode returned is whatever the base Service gives.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            MusicNotification.handleClickIntent(it)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned here, before any bind can be served, so the player each PlayerProxy captures is
        // already initialized.
        player = LingoVideoPlayerLocal(this@MusicPlayerService)
    }


    override fun onBind(intent: Intent?): IBinder? {
        // Each onBind call builds a new forwarding binder over the player created in onCreate.
        return PlayerProxy()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }


    private inner class PlayerProxy: Binder(), IVideoPlayerLocal {

        /**
         * Copied when the proxy is built; the lateinit field is already set because onBind runs
         * after onCreate.
         */
        private val player = this@MusicPlayerService.player

        override fun preload(videoPath: String, actionNative: IVideoPlayerLocal.PreloadActionType) {
            this@MusicPlayerService.player.preload(videoPath, actionNative)
            // After preload, the notification gets a ServiceImp through which it can put this
            // service in the foreground.
            MusicNotification.bindService(ServiceImp())
        }

        /**停止时取消通知界面*/
        override fun stop() {
            this@MusicPlayerService.player.stop()
            MusicNotification.unbindService()
        }

        override fun currentTime(): Int {
            return player.currentTime()
        }

        override fun duration(): Int {
            return player.duration()
        }

        override fun getAudioSource(): IMediaSource<IAudioDataConsumer>? {
            return player.getAudioSource()
        }

        override fun getVideoSource(): IMediaSource<IVideoDataConsumer>? {
            return player.getVideoSource()
        }

        override fun getVolume(): Float {
            return player.getVolume()
        }

        override fun isMuted(): Boolean {
            return player.isMuted()
        }

        override fun isPlaying(): Boolean {
            return  player.isPlaying()
        }

        override fun pause() {
            player.pause()
        }

        override fun play() {
            player.play()
        }

        override fun playIfNeedRestart() {
            player.playIfNeedRestart()
        }

        override fun playPreload() {
            player.playPreload()
        }

        override fun playRange(start: Long, end: Long, force: Boolean): Boolean {
            return player.playRange(start, end, force)
        }

        override fun release() {
            player.release()
        }

        override fun removeListener(callback: IVideoPlayerLocal.EventCallback) {
            player.removeListener(callback)
        }

        override fun resume() {
            player.resume()
        }

        override fun seekTo(position: Float, afterSeeked: Boolean) {
            player.seekTo(position, afterSeeked)
        }

        /**
         * Listeners are attached straight to the underlying player; the manager only ever passes
         * its one shared listener.
         */
        override fun setListener(callback: IVideoPlayerLocal.EventCallback) {
            player.setListener(callback)
        }

        override fun setLoop(isLoop: Boolean) {
            player.setLoop(isLoop)
        }

        override fun setMute(isMute: Boolean) {
            player.setMute(isMute)
        }

        override fun setVolume(volume: Float) {
            player.setVolume(volume)
        }
    }

    /**
     * Lets MusicNotification control the service's foreground state through two calls without
     * holding the service itself.
     */
    private inner class ServiceImp(): MusicNotification.IPlayerService{
        override fun postNotification(
            id: Int,
            notification: Notification
        ) {
            // Promotes the service to the foreground with the given notification, which a service
            // launched with startForegroundService must do.
            this@MusicPlayerService.startForeground(id, notification)
        }

        override fun hide() {
            // Passing true removes the notification as the service leaves the foreground.
            this@MusicPlayerService.stopForeground(true)
        }
    }
}
