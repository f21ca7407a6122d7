/*
 * Shows a floating mini music player in the bottom-right corner of whichever FragmentActivity is
 * resumed, and drives a small state machine that tears playback down after a period with no user
 * action. callPlayNfc starts a play session, enables the mini player, creates the player and
 * attaches the shared view. Player events (PlayerCallback) and view clicks (MiniViewCallback)
 * funnel into setPlayerStateUpdateUi. That method refreshes the view and re-arms the delayed
 * main-thread timers. Activities that call bindMiniPlayer move the single view between screens on
 * resume and pause, and removeMessage undoes everything the session set up.
 */
package com.liulishuo.sprout.view

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.HandlerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.music_player.MusicNotification
import com.liulishuo.sprout.music_player.MusicPlayerManager
import com.liulishuo.sprout.nfc.LingoKidsDDSong
import com.liulishuo.sprout.utils.DensityUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import java.util.UUID

/**
 *
 * 右下角的小播放器
 */
@SuppressLint("StaticFieldLeak")
object MiniMusicManager {
  private const val TAG = "MiniMusicManager"

  /**
   * Set on the first onStart and cleared on pause, stop, finish and error, so repeated onStart
   * callbacks during one playback are ignored.
   */
  private var isPlaying = false
  /**
   * True from preload until the first onStart, which then tracks a start event instead of a resume
   * event.
   */
  private var pendingStart = false

  /**
   * 是否开启小播放器
   */
  private var miniPlayerEnabled = false

  /**
   * 无操作多久暂停
   */
  private const val closeDelayMs = 5000L

  /**
   * 无操作多久关闭
   */
  private const val pauseDelayMs = 25000L
  /**
   * Guards the single shared miniView, which can have only one parent, against being added twice
   * or removed when detached.
   */
  private var miniPlayerAdded = false

  //record current activity for music manager
  private var boundActivity: FragmentActivity? = null

  /**
   * 每次播放，一个 从nfc开始到关闭
   */
  private var playUuid: String = ""

  /**
   * 播放的歌曲uuid
   */
  private var songUuid: String = ""

  private val playerCallback = PlayerCallback()

  /**
   * 播放器当前状态，unplay未进行播放，pause暂停播放，playing正在播放，waitingClose等待关闭，超过等待时间则转为pause，pause超时后关闭
   */
  private var playerState = PlayerState.UnPlay

  /**
   * Main-looper handler, so the timer lambdas run on the UI thread where the view and the player
   * are touched.
   */
  private val handler = Handler(Looper.getMainLooper())

  private val miniView: MusicalNoteLayout by lazy {
    // Built with the application context, so the view holds no reference to any activity.
    MusicalNoteLayout(SproutApplication.context!!).apply {
      this@apply.setListener(MiniViewCallback())
    }
  }

  enum class PlayerState {
    UnPlay,
    Playing,
    WaitingClose,
    Pause,
  }

  /**
   * Acts only while Playing, so a pause click in any other state changes nothing.
   */
  private val pauseMessage = {
    if (playerState == PlayerState.Playing) {
      MusicPlayerManager.getPlayerIfConnected()?.pause()
      setPlayerStateUpdateUi(PlayerState.WaitingClose)
      SproutLog.i(TAG, "pauseMessage do")
    }
  }

  /**
   * Fires closeDelayMs after entering WaitingClose, moving to Pause, which in turn arms
   * removeMessage.
   */
  private val cancelCloseMessage = {
    setPlayerStateUpdateUi(PlayerState.Pause)
    SproutLog.i(TAG, "cancelCloseMessage do")
  }

  /**
   * Ends the whole session: it disables the mini player, stops playback, detaches the view from
   * the bound activity, drops the listener and destroys the player manager. Exceptions are logged
   * so a failed step does not crash the caller.
   */
  private val removeMessage = {
    try {
      miniPlayerEnabled = false
      MusicPlayerManager.getPlayerIfConnected()?.stop()
      boundActivity?.let {
        removeMiniPlayer(it)
      }
      MusicPlayerManager.getPlayerIfConnected()?.removeListener(playerCallback)
      MusicPlayerManager.destroy()
      SproutLog.i(TAG, "removeMessage do")
    } catch (e: Exception) {
      e.printStackTrace()
      SproutLog.e(TAG, "removeMessage error", e)
    }
  }

  /**
   * 设置播放器的状态，UnPlay, Playing, WaitingClose, Pause
   */
  private fun setPlayerStateUpdateUi(newState: PlayerState) {
    val oldState = playerState
    // Setting the same state twice is a no-op, so the timers are not restarted and the UI is not
    // notified again.
    if (oldState == newState) {
      return
    }
    playerState = newState
    SproutLog.i(TAG, "setPlayerStateUpdateUi old $oldState new $playerState")
    updateUiStateChange(oldState, playerState)

    // Every real transition cancels both pending timers first. For example, a play click during
    // the 5 s wait stops the session from closing.
    handler.removeCallbacksAndMessages(cancelCloseMessage)
    handler.removeCallbacksAndMessages(removeMessage)
    // With no action, the timeline is Playing, then pause gives WaitingClose, then Pause after
    // 5000 ms, then teardown 25000 ms later, 30 s after pausing. The lambda itself is used as the
    // token, which is what lets removeCallbacksAndMessages cancel it.
    if (playerState == PlayerState.WaitingClose) {
      HandlerCompat.postDelayed(
        handler,
        cancelCloseMessage,
        cancelCloseMessage,
        closeDelayMs
      )
    } else if (playerState == PlayerState.Pause) {
      HandlerCompat.postDelayed(
        handler,
        removeMessage,
        removeMessage,
        pauseDelayMs
      )
    }
  }

  /**
   * 通知UI播放状态改变
   */
  private fun updateUiStateChange(oldState: PlayerState, newState: PlayerState) {
    SproutLog.i(TAG, "updateByUi  newState $newState")
    miniView.onPlayerStateChanged(oldState, newState)
  }

  /**
   * 添加小播放器到activity中
   */
  private fun addMiniPlayer(payActivity: Activity) {
    // Skipped until callPlayNfc enables the player, so resuming an activity with no active session
    // shows nothing.
    if (!miniPlayerEnabled) {
      return
    }
    if (miniPlayerAdded) {
      return
    }
    SproutLog.i(TAG, "addMiniPlayer")
    // 将小播放器添加到 activity 中
    val contentView =
      payActivity.window.decorView.rootView.findViewById<View>(android.R.id.content) as FrameLayout
    contentView.addView(miniView)
    // addView has just created FrameLayout params, which are adjusted to a 135 dp square placed 90
    // dp above the bottom and 20 dp from the end.
    val params = miniView.layoutParams as FrameLayout.LayoutParams
    params.width = DensityUtil.dip2px(SproutApplication.getApp(), 135f)
    params.height = DensityUtil.dip2px(SproutApplication.getApp(), 135f)
    params.gravity = Gravity.BOTTOM or Gravity.END
    params.bottomMargin = DensityUtil.dip2px(SproutApplication.getApp(), 90f)
    params.rightMargin = DensityUtil.dip2px(SproutApplication.getApp(), 20f)
    miniView.layoutParams = params
    miniPlayerAdded = true
  }

  /**
   * 从activity中移除小播放器
   */
  private fun removeMiniPlayer(payActivity: Activity) {
    if (!miniPlayerAdded) {
      return
    }
    SproutLog.i(TAG, "removeMiniPlayer")
    // 从 activity 中移除小播放器
    val contentView =
      payActivity.window.decorView.rootView.findViewById<View>(android.R.id.content) as FrameLayout
    // Detaches from this activity's content frame only. Because the flag is global, it is reset
    // even if the view lived under another activity.
    contentView.removeView(miniView)
    miniPlayerAdded = false
  }

  /**
   * 监听 activity 的生命周期，在 resume 的时候添加小播放器，在 pause 的时候移除小播放器
   */
  fun FragmentActivity.bindMiniPlayer() {
    // On resume the view attaches to this activity and it becomes the target for later removal. On
    // pause it detaches, so the view follows the foreground screen.
    lifecycle.addObserver(object : LifecycleObserver {
      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      fun onResume() {
        SproutLog.i(TAG, "onResume bindMiniPlayer ${pauseMessage.hashCode()}")
        handler.removeCallbacksAndMessages(pauseMessage)
        addMiniPlayer(this@bindMiniPlayer)
        boundActivity = this@bindMiniPlayer
      }

      @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
      fun onPause() {
        removeMiniPlayer(this@bindMiniPlayer)
        // Cleared on pause, so removeMessage running while no activity is resumed skips view
        // removal.
        boundActivity = null
      }
    })
  }

  /**
   * 通过nfc方式播放歌曲。
   */
  fun callPlayNfc(data: LingoKidsDDSong, activity: Activity) {
    // Each NFC scan starts a new session id, which every later tracking event carries.
    playUuid = UUID.randomUUID().toString()
    songUuid = data.uuid
    UmsHelper.trackAction(
      "scan_children_song",
      mapOf(
        "song_uuid" to data.uuid,
        "song_url" to data.url,
        "play_uuid" to playUuid,
        "timestamp" to System.currentTimeMillis().toString()
      )
    )
    SproutLog.i(TAG, "callPlayNfc LingoKidsDDSong $data,playUUID:$playUuid")
    // Must be set before addMiniPlayer, which the player-creation callback calls, or the view
    // would not be added.
    miniPlayerEnabled = true
    MusicNotification.showNotification(activity,data)
    MusicPlayerManager.init()
    MusicPlayerManager.createPlayer {
      it.setListener(playerCallback)
      addMiniPlayer(activity)
      isPlaying = false
      it.setLoop(true)
      // Loop is on and preload auto-plays, so onStart should follow and move the state to Playing.
      it.preload(data.url, IVideoPlayerLocal.PreloadActionType.AUTO_PLAY)
      pendingStart = true
      miniView.setImageUrl(data.thumbUrl)
    }
  }

  /**
   * 暂停播放
   */
  fun pausePlayback() {
    MusicPlayerManager.getPlayerIfConnected()?.pause()
  }

  fun postRemoveMessage() {
    // Posted without a token, so the removeCallbacksAndMessages(removeMessage) calls do not cancel
    // this run.
    handler.post(removeMessage)
  }

  private class PlayerCallback : IVideoPlayerLocal.EventCallback {
    override fun onPlayingChanged(isPlaying: Boolean) {
      SproutLog.i(TAG, "player onLoading")
    }

    /**
     * Reports Playing and tracks either the session's first start or a resume, decided by
     * pendingStart.
     */
    override fun onStart() {
      SproutLog.i(TAG, "player onPlaying; isPlaying:${isPlaying}, playUUID:$playUuid")
      if (isPlaying) return
      isPlaying = true
      setPlayerStateUpdateUi(PlayerState.Playing)
      if (pendingStart) {
        SproutLog.i(TAG, "player onPlaying; start")
        UmsHelper.trackAction(
          "children_song_player_action_start",
          mapOf(
            "play_uuid" to playUuid,
            "timestamp" to System.currentTimeMillis().toString()
          )
        )
        pendingStart = false
      } else {
        SproutLog.i(TAG, "player onPlaying; resume")
        UmsHelper.trackAction(
          "children_song_play_action_resume",
          mapOf(
            "play_uuid" to playUuid,
            "timestamp" to System.currentTimeMillis().toString()
          )
        )
      }
    }

    override fun onPause() {
      SproutLog.i(TAG, "player onPause,playUUID:$playUuid")
      isPlaying = false
      // Any pause, from the view or elsewhere, starts the 5 s WaitingClose timer.
      setPlayerStateUpdateUi(PlayerState.WaitingClose)
      UmsHelper.trackAction(
        "children_song_play_action_pause",
        mapOf(
          "play_uuid" to playUuid,
          "timestamp" to System.currentTimeMillis().toString()
        )
      )
    }

    /**
     * Only clears the flag. The state and timers are left unchanged.
     */
    override fun onFinish() {
      SproutLog.i(TAG, "player onFinish")
      isPlaying = false
    }

    override fun onStop() {
      SproutLog.i(TAG, "player onStop,playUUID:$playUuid")
      isPlaying = false
      // Moving to UnPlay cancels both timers before the immediate teardown below.
      setPlayerStateUpdateUi(PlayerState.UnPlay)
      removeMessage()
      UmsHelper.trackAction(
        "children_song_player_action_stop",
        mapOf(
          "play_uuid" to playUuid,
          "timestamp" to System.currentTimeMillis().toString()
        )
      )
    }

    override fun onError(exception: Exception) {
      SproutLog.e(TAG, "player onError", exception)
      isPlaying = false
      ToastUtil.show(SproutApplication.getApp(), "播放失败")
      // Errors tear the session down at once instead of waiting out the timers.
      removeMessage()
    }
  }

  private class MiniViewCallback : MusicalNoteLayout.ViewListener {
    override fun onCircleClick() {
      // The close button ends the session immediately, skipping the WaitingClose and Pause timers.
      removeMessage()
      SproutLog.i(TAG, "click_close; songUUID:$songUuid, playUUID:$playUuid")
      UmsHelper.trackAction(
        "children_song_player_action_click_close",
        mapOf(
          "play_uuid" to playUuid,
          "song_uuid" to songUuid,
          "timestamp" to System.currentTimeMillis().toString()
        )
      )
    }

    override fun onPlayClick() {
      MusicPlayerManager.getPlayerIfConnected()?.play()
      // Sets Playing right away rather than waiting for onStart. A later onStart still tracks a
      // resume, because pendingStart is already false.
      setPlayerStateUpdateUi(PlayerState.Playing)
    }

    override fun onPauseClick() {
      pauseMessage()
    }
  }
}
