/*
 * Drives a video player screen. It fetches video info, configures the injected player with its URL
 * unless the connection is limited, and passes player events such as start, pause, loading,
 * errors, progress and size on to the view. The network watchdog callbacks and the player error
 * callback share resumePosition and pendingNetPlay, so playFromPosition can restart from the saved
 * spot after a reconnect, a confirmed mobile-data switch or a retry. A Timer task hides the
 * controls five seconds after playback starts. Sharing needs prepareShareData to run first,
 * because it stores shareFile.
 */
package com.liulishuo.sprout.freevideoplayer

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.share.util.ShareListener
import com.liulishuo.sprout.AbstractPresenter
import com.liulishuo.sprout.base.CommonApi
import com.liulishuo.sprout.creatsharepic.BitmapUtil
import com.liulishuo.sprout.creatsharepic.DynamicSharePicModel
import com.liulishuo.sprout.creatsharepic.GeneratePictureManager
import com.liulishuo.sprout.jsbridge.GraphInfo
import com.liulishuo.sprout.utils.INetWatchDog
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.sprout.wxapi.ShareChannel
import com.liulishuo.sprout.wxapi.ShareHelper
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * baseView goes to AbstractPresenter and is also kept in view for direct calls.
 */
class FreeVideoPlayerPresenter @Inject constructor(private val dataSource: FreeVideoPlayerContract.DataSource, private val netWatchdog: INetWatchDog, private val videoPlayer: IVideoPlayer, baseView: FreeVideoPlayerContract.View) : AbstractPresenter(baseView), FreeVideoPlayerContract.Presenter {

     private val view: FreeVideoPlayerContract.View
     /**
      * One Timer thread serves every hide-controls task, and progressTask holds the most recent
      * one.
      */
     private val timer = Timer()
     /**
      * Both formats use GMT+0, so a millisecond count prints as elapsed time with no local offset:
      * 65000 ms prints as 01:05.
      */
     private val hourTimeFormat: SimpleDateFormat
     private val minuteTimeFormat: SimpleDateFormat
     private var disposable: Disposable? = null
     private var videoInfo: CommonApi.VideoInfo? = null
     private var videoConfig: VideoConfig? = null
     private var progressTask: TimerTask? = null
     /**
      * Holds the last duration in ms from a progress event and stays 0 until one arrives, so
      * progress-based math gives 0 or is skipped before then.
      */
     private var duration: Long = 0
     private var firstPlay = true

     /**
      * Set by a player error and cleared by a pause or a first frame. While it is set, seeks only
      * move resumePosition, and a reconnect restarts playback.
      */
     private var pendingNetPlay: Boolean = false
     private var inBackground = false
     /**
      * Position in ms that playFromPosition seeks to. savePosition only ever writes nonzero values
      * here.
      */
     private var resumePosition: Long = 0

     /**
      * Cleared by playVideo. The first-frame callback sets it, so that callback's view updates run
      * once per playVideo call.
      */
     private var userPaused = false
     private var shareFile: File? = null
     /**
      * Starts as true, so onForegroundGround resumes playback even if onBackground never ran.
      */
     private var wasPlayingBeforeBackground: Boolean = true

     init {
          minuteTimeFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
          minuteTimeFormat.timeZone = TimeZone.getTimeZone("GMT+0:00")
          hourTimeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
          hourTimeFormat.timeZone = TimeZone.getTimeZone("GMT+0:00")

          this.view = baseView
          // The watchdog gets a LifecycleOwner that forwards to the view's getLifecycle2, so the
          // listener follows the view's lifecycle.
          netWatchdog.addLifecycleListener(object : INetWatchDog.NetChangeListener {
               override fun onConnectStateChanged(state: INetWatchDog.NetChangeListener.ConnectState?) {
                    this@FreeVideoPlayerPresenter.view.dismissNetErrorDialog()
                    // Resumes only when the connection is not limited and an earlier error left
                    // playback pending.
                    if (!netWatchdog.isConnectionLimited && pendingNetPlay) {
                         playFromPosition(resumePosition)
                    }
               }

               override fun onNetworkChanged() {
                    // The position is saved before the player stops, so confirming the mobile-data
                    // dialog resumes at the same spot. Cancelling leaves the player stopped and
                    // only shows the paused state.
                    savePosition()
                    pauseVideo()
                    videoPlayer.stop()
                    this@FreeVideoPlayerPresenter.view.showSwitchToMobileNetDialog {
                         onConfirm {
                              playFromPosition(resumePosition)
                         }
                         onCancel {
                              this@FreeVideoPlayerPresenter.view.onPlayPaused()
                         }
                    }
               }

               override fun onDisconnected() {

               }

               override fun onConnected() {

               }

          }, object : LifecycleOwner {
               override fun getLifecycle(): Lifecycle {
                    return this@FreeVideoPlayerPresenter.view.getLifecycle2()
               }
          })
          // Each assigned callback forwards one player event to the view and updates the shared
          // playback flags.
          videoPlayer.setEventListener {
               assignVideoPauseFunc {
                    pendingNetPlay = false
                    this@FreeVideoPlayerPresenter.view.onPlayPaused()
               }
               assignVideoErrorFunc {
                    // Keep the position so playback can resume from it later
                    pendingNetPlay = true
                    // The position is saved before pause and stop, so resumePosition holds the
                    // spot where the failure happened.
                    savePosition()
                    pauseVideo()
                    videoPlayer.stop()
                    // Shows the error UI, whose retry replays from resumePosition.
                    callViewError()
               }
               assignVideoLoadingFunc {
                    // The hide task is cancelled while buffering, so the controls stay visible.
                    // The next start event schedules a new one.
                    if (it) {
                         progressTask?.cancel()
                    }


                    this@FreeVideoPlayerPresenter.view.setLoadingVisible2(it)
               }
               assignFirstFrameRenderFunc {
                    pendingNetPlay = false
                    // Later first frames are ignored until playVideo clears userPaused again.
                    if (userPaused) return@assignFirstFrameRenderFunc
                    userPaused = true
                    this@FreeVideoPlayerPresenter.view.onPlayStarted()
                    this@FreeVideoPlayerPresenter.view.setLoadingVisible(false)
               }
               assignVideoSizeChangeFunc { width, height ->
                    this@FreeVideoPlayerPresenter.view.setVideoAspectRatio(width, height)
               }
               assignVideoProgressChangeFunc { percent ->
                    if (videoPlayer.duration >= 0 && videoPlayer.position >= 0) {

                         duration = videoPlayer.duration

                         this@FreeVideoPlayerPresenter.view.updateProgress(formatTime(videoPlayer.duration, TimeUnit.MILLISECONDS), formatTime(videoPlayer.position, TimeUnit.MILLISECONDS), percent)
                    }
               }
               assignVideoStartFunc {
                    scheduleProgressTask()
                    this@FreeVideoPlayerPresenter.view.onPlayStarted()
               }
               assignVideoFinishFunc {
                    this@FreeVideoPlayerPresenter.view.onPlayFinished()
               }
          }
     }

     /**
      * The retry passed to the view replays only when videoConfig exists. If fetchVideoInfo
      * failed, retry just cancels the hide task.
      */
     private fun callViewError() {
          this@FreeVideoPlayerPresenter.view.onVideoPlayerError {
               progressTask?.cancel()
               if (videoConfig != null) {
                    playFromPosition(resumePosition)
               }
          }
     }

     override fun formatProgressTime(progress: Int): String {
          // Maps a seek-bar percent to a time label. With duration 200000 ms and progress 25, this
          // gives 50000 ms, which prints as 00:50.
          return formatTime((duration * (progress / 100.0f)).toLong(), TimeUnit.MILLISECONDS)
     }

     override fun onSeekStart(progress: Int) {
     }

     /**
      * Cancels any earlier task so only the latest five-second countdown can hide the controls.
      * When it fires, the controls are hidden only if the player is still playing.
      */
     private fun scheduleProgressTask() {
          progressTask?.cancel()
          val task = object : TimerTask() {
               override fun run() {
                    // Runs on the Timer thread: the controls are hidden on the main thread.
                    if (videoPlayer.isPlaying) {
                         Handler(Looper.getMainLooper()).post { view.hideControls() }
                    }
               }
          }
          timer.schedule(task, 5000L)
          progressTask = task
     }

     override fun surfaceDestroyed(holder: SurfaceHolder?) {
          SproutLog.i(TAG, "surfaceDestroyed")
          // Detaches the player from the dead surface and stops the pending hide. surfaceCreated
          // attaches the new surface.
          videoPlayer.setSurface(null)
          progressTask?.cancel()
     }

     override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
     }

     override fun surfaceCreated(holder: SurfaceHolder?) {
          SproutLog.i(TAG, "surfaceCreated  ${holder != null}")
          videoPlayer.setSurface(holder?.surface)
     }

     override fun startProgressTimer() {
          scheduleProgressTask()
     }

     /**
      * Despite its name, this only toggles control visibility and never touches the player.
      */
     override fun togglePlayPause() {
          if (view.areControlsShown()) {
               view.hideControls()
          } else {
               view.showControls()
          }
     }

     override fun setVolume(volume: Float) {
          videoPlayer.setVolume(volume)
     }

     /**
      * The player is created before the fetch. On a limited connection, configure is left for
      * playFromPosition or reloadAndPlay. The first label uses durationSec in seconds, so 125
      * prints as 02:05.
      */
     override fun start() {
          videoPlayer.create()
          disposable = dataSource.fetchVideoInfo().subscribe({
               videoInfo = it
               videoConfig = VideoConfig(videoInfo?.videoUrl ?: "")
               if (!netWatchdog.isConnectionLimited) {
                    videoPlayer.configure(videoConfig!!)
               }
               view.updateProgress(formatTime(it.durationSec.toLong(), TimeUnit.SECONDS), formatTime(0, TimeUnit.MILLISECONDS), 0)
          }, { e ->
               SproutLog.e(TAG, "video url get error", e)
               callViewError()
          })
     }

     override fun release() {
          view.onFinishVideoClick(videoPlayer.position)
          // Disposing the fetch stops its callbacks from reaching the player once it is released.
          disposable?.dispose()
          videoPlayer.stop()
          videoPlayer.release()
     }

     /**
      * Clearing userPaused lets the next first frame notify the view. The hide-controls countdown
      * is restarted as well.
      */
     override fun playVideo() {
          userPaused = false
          videoPlayer.start()
          startProgressTimer()
     }

     override fun pauseVideo() {
          progressTask?.cancel()
          videoPlayer.pause()
     }

     fun savePosition() {
          // A zero position is ignored, so a stopped or reset player cannot wipe a saved spot.
          if (videoPlayer.position != 0L) {
               resumePosition = videoPlayer.position
          }
     }

     override fun seekToProgress(progress: Int) {
          // While an error is pending, the seek is only stored. With duration 300000 and progress
          // 40, resumePosition becomes 120000, and the retry in the error UI starts there.
          if (pendingNetPlay) {
               if (duration != 0L) {
                    resumePosition = ((progress / 100f) * duration).toLong()
               }
               callViewError()
          } else {
               SproutLog.i(TAG, "seekProgress  $progress ${videoPlayer.duration}  ${progressToPosition(progress)}")
               videoPlayer.seekTo(progressToPosition(progress))
          }
     }

     private fun progressToPosition(progress: Int): Long {
          // Clamps the percent to 0..100: 150 becomes 100 and -5 becomes 0. With duration 60000,
          // progress 50 maps to 30000 ms.
          val finalProgress = Math.max(0, Math.min(progress, 100))
          return (videoPlayer.duration * (finalProgress / 100f)).toLong()
     }

     override fun shareToFriends(context: Context) {
          ShareHelper.initShareManager(context, ShareChannel.PL_FRIENDS)
          shareVideoFile(context)
     }

     /**
      * Returns silently when there is no video info, WeChat is missing, or no share image exists
      * yet. Otherwise loading stays visible until a share callback fires.
      */
     private fun shareVideoFile(context: Context) {
          if (videoInfo == null) return
          if (!isShareAvailable(context)) {
               return
          }
          if (shareFile == null) return
          if (videoInfo == null) return
          view.onShareVideoClick(videoPlayer.position)
          view.setLoadingVisible(true)
          ShareHelper.shareImage(videoInfo!!.title, shareFile!!.path, object : ShareListener {
               override fun onSuccess(p0: Int) {
                    // Cancel and failure both route here, so every outcome hides the loading
                    // indicator after 500 ms, shows the same toast and restores the paused UI if
                    // userPaused is set.
                    Handler().postDelayed({
                         view.setLoadingVisible(false)
                         ToastUtil.showToast(context, "分享成功")
                         if (userPaused) {
                              view.onPlayPaused()
                         }
                    }, 500)

               }

               override fun onCancel(p0: Int) {
                    onSuccess(p0)
               }

               override fun onFailure(p0: Int, p1: Exception?) {
                    SproutLog.e(TAG, "onShareError ", p1)
                    onSuccess(p0)
               }

               override fun onStart(p0: Int) {
               }

          })
     }

     private fun isShareAvailable(context: Context): Boolean {
          return ShareHelper.isWechatInstalled(context)
     }

     override fun shareToCircle(context: Context) {
          ShareHelper.initShareManager(context, ShareChannel.PL_CIRCLE)
          shareVideoFile(context)
     }

     private fun formatTime(time: Long, timeUnit: TimeUnit): String {
          val hours = timeUnit.toHours(time)
          // Uses mm:ss below one hour and HH:mm:ss otherwise: 3 h 5 s prints as 03:00:05. HH is
          // the hour of day, so it only covers values under 24 hours.
          return (if (hours < 1) minuteTimeFormat else hourTimeFormat).format(timeUnit.toMillis(time))
     }

     override fun reloadAndPlay() {
          // Does nothing until start has produced a videoConfig.
          val config = videoConfig ?: return
          videoPlayer.configure(config)
          playVideo()
     }

     override fun onBackground() {
          // Pauses only if the player was playing, and records that so onForegroundGround resumes
          // only in that case.
          wasPlayingBeforeBackground = videoPlayer.isPlaying
          if (wasPlayingBeforeBackground) {
               videoPlayer.pause()
          }
          inBackground = false
     }

     override fun onForegroundGround() {
          inBackground = true

          // On a limited connection a dialog appears instead of an automatic resume, whatever the
          // earlier state was. Confirming plays from resumePosition.
          if (netWatchdog.isConnectionLimited) {
               view.showSwitchNetDialog {
                    onConfirm {
                         playFromPosition(resumePosition)
                    }
                    onCancel {
                         view.onPlayPaused()
                    }
               }
          } else if (wasPlayingBeforeBackground) {
               playVideo()
          }
     }

     /**
      * Requires videoConfig to be set. The player is configured and started before seekTo, so the
      * seek applies to the newly loaded source.
      */
     private fun playFromPosition(time: Long) {
          videoPlayer.configure(videoConfig!!)
          playVideo()
          videoPlayer.seekTo(time)
     }

     /**
      * Fails at once when there is no video info. Otherwise it fetches graph info for the video
      * id, renders the image and pairs it with the title.
      */
     override fun prepareShareData(rootView: ViewGroup): Single<FreeVideoShareDialog.ShareData> {
          val videoInfo = videoInfo
          if (videoInfo == null) {
               return Single.error(NullPointerException("videoInfo is null"))
          }
          return dataSource.fetchGraphInfo(videoInfo.id).flatMap { generateShareImage(rootView, it) }.map { FreeVideoShareDialog.ShareData(it, this.videoInfo!!.title) }
     }

     /**
      * After generation, the picture is read back from shareModel.picPath, saved under NATIVE_IMG
      * in the external cache with a timestamped name, and kept in shareFile for shareVideoFile.
      * The listener's bitmap is recycled, and any decode or save exception becomes the Single's
      * error.
      */
     private fun generateShareImage(rootView: ViewGroup, graphInfo: GraphInfo): Single<File> {
          return Single.create { emitter ->
               val shareModel = DynamicSharePicModel(rootView)
               shareModel.graphInfo = graphInfo
               GeneratePictureManager.getInstance().submit(shareModel, GeneratePictureManager.OnGenerateListener { e, bitmap ->
                    try {
                         val savedBitmap = BitmapFactory.decodeFile(shareModel.picPath)
                         val picFile = BitmapUtil.saveBitmap(savedBitmap, File(rootView.context.externalCacheDir, "NATIVE_IMG"), "free_video_player_share_${System.currentTimeMillis()}")
                         if (!bitmap.isRecycled) {
                              bitmap.recycle()
                         }
                         shareFile = File(picFile)
                         emitter.onSuccess(shareFile!!)
                    } catch (e: Exception) {
                         emitter.onError(e)
                    }
               })
          }
     }

     companion object {
          const val TAG = "FreeVideoPlayerPresenter"
     }
}
