/*
 * Keeps one app-wide connection to MusicPlayerService and hands callers a player that forwards
 * each call to the service's binder. init starts the service in the foreground and binds to it.
 * Until onServiceConnected runs, createPlayer requests wait in pendingActions and
 * getPlayerIfConnected returns null. On connection the binder is stored in player, the single
 * listener is registered on it, and one PlayerProxy wrapping it is given to every caller. Callers'
 * setListener and removeListener only change the callbacks set, which backs that one listener.
 */
package com.liulishuo.sprout.music_player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import androidx.core.content.ContextCompat
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.lingococos2dx.aix.media.IAudioDataConsumer
import com.liulishuo.lingococos2dx.aix.media.IMediaSource
import com.liulishuo.lingococos2dx.aix.media.IVideoDataConsumer
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.utils.createSetProxy
import com.liulishuo.sprout.utils.SproutLog

object MusicPlayerManager {

    private const val TAG = "MusicPlayerManager"

    /**
     * The service's binder, cast to the player interface; null until onServiceConnected and again
     * after onServiceDisconnected.
     */
    private var player: IVideoPlayerLocal? = null

    /**
     * 给外部的回调
     */
    private val callbacks = mutableSetOf<IVideoPlayerLocal.EventCallback>()

    /**
     * 注册给本地player的事件回调, 本地播放状态发生变更时, 会触发这些回调
     */
    private val listener: IVideoPlayerLocal.EventCallback =
        createSetProxy(IVideoPlayerLocal.EventCallback::class.java, callbacks)

    private val serviceConnection = MusicServiceConnection()

    /**
     * The one wrapper given to every caller; rebuilt on each connection and set back to null when
     * the service is lost.
     */
    private var proxy: PlayerProxy? = null

    private enum class ConnectState {
        None,
        Connecting,
        Connected
    }

    /**
     * Moves None to Connecting in connect, Connecting to Connected in onServiceConnected, and back
     * to None in disconnect or on service loss; connect does nothing unless it is None, so
     * repeated init calls bind only once.
     */
    private var state: ConnectState = ConnectState.None
    /**
     * Requests made before the connection exists; onServiceConnected runs them in the order they
     * were added, then clears the list.
     */
    private val pendingActions = mutableListOf<() -> Unit>()


    /**
     * 初始化的时候 申请服务
     */
    fun init() {
        SproutLog.i(TAG, "init")
        connect()
    }

    fun destroy() {
        SproutLog.i(TAG, "destroy")
    }

    private fun disconnect() {
        if (state == ConnectState.Connected) {
            SproutApplication.appContext.unbindService(serviceConnection)
        }
        state = ConnectState.None
    }

    private fun connect() {
        if (state == ConnectState.None) {
            state = ConnectState.Connecting
            val intent = Intent(SproutApplication.appContext, MusicPlayerService::class.java)
            // Starts the service as well as binding it, so it also receives onStartCommand and
            // stays started apart from this binding.
            ContextCompat.startForegroundService(SproutApplication.appContext,
                Intent(SproutApplication.appContext, MusicPlayerService::class.java))
            // BIND_AUTO_CREATE creates the service if it is not already running.
            SproutApplication.appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Runs callback at once when connected, otherwise defers it; the deferred lambda reads proxy!!
     * only when it runs, by which point onServiceConnected has set proxy.
     */
    fun createPlayer(callback: (IVideoPlayerLocal) -> Unit) {
        if (state == ConnectState.Connected) {
            callback(proxy!!)
        } else {
            pendingActions.add { callback(proxy!!) }
        }
    }

    /** 如果已经连接服务, 可以获取 */
    fun getPlayerIfConnected(): IVideoPlayerLocal? {
        return if (state == ConnectState.Connected) {
            proxy
        } else {
            null
        }
    }


    // 代理
    internal class PlayerProxy: IVideoPlayerLocal {
        /**
         * Reads the manager's player once, at construction, and throws if it is null, so a
         * PlayerProxy may only be built after player is assigned.
         */
        private val player = MusicPlayerManager.player!!

        /**
         * Caller listeners go into the shared set rather than to the service player, which from
         * here only ever receives the single listener.
         */
        override fun setListener(callback: IVideoPlayerLocal.EventCallback) {
            callbacks.add(callback)
        }

        override fun removeListener(callback: IVideoPlayerLocal.EventCallback) {
            callbacks.remove(callback)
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
            return player.isPlaying()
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

        override fun preload(videoPath: String, actionNative: IVideoPlayerLocal.PreloadActionType) {
            player.preload(videoPath, actionNative)
        }

        override fun release() {

        }

        override fun resume() {
            player.resume()
        }

        override fun seekTo(position: Float, afterSeeked: Boolean) {
            player.seekTo(position, afterSeeked)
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

        override fun stop() {
            player.stop()
        }
    }


    private class MusicServiceConnection: ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName,
            service: IBinder
        ) {
            SproutLog.i(TAG, "onServiceConnected")
            // The cast relies on the service's onBind returning a Binder that also implements
            // IVideoPlayerLocal.
            player = service as IVideoPlayerLocal
            player!!.setListener(listener)
            proxy = PlayerProxy()
            // Marked Connected before draining pendingActions, so a queued action that calls
            // createPlayer or getPlayerIfConnected is served at once instead of being queued
            // again.
            state = ConnectState.Connected

            pendingActions.forEach { it.invoke() }
            pendingActions.clear()
        }

        // 断开连接，即 service 被杀死时的回调，Service 被杀死之后如果 Client 需要继续使用，需要重新连接
        override fun onServiceDisconnected(name: ComponentName) {
            Log.i(TAG, "onServiceDisconnected")
            // Only resets state and drops the player. No rebind happens here, so later
            // createPlayer calls wait in pendingActions until connect runs again.
            state = ConnectState.None
            player = null
            proxy = null
        }
    }
}
