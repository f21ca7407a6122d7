/*
 * Plays a free lesson video whose VideoInfo arrives as an intent extra, handing playback,
 * share-image preparation and network decisions to the injected presenter, and implementing the
 * contract's View callbacks that the presenter calls back into. The playState field changes only
 * in onPlayStarted, onPlayPaused, onPlayFinished and the error path, and the play button, seek bar
 * release and touch dispatch all branch on it. Share data is prepared asynchronously from
 * onCreate; a share tap shows the dialog at once, queues it until preparation finishes, or
 * restarts preparation after a failure. Hiding and showing the controls runs paired animations
 * guarded by the controlsAnimating and controlsShown flags.
 */
package com.liulishuo.sprout.freevideoplayer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.liulishuo.brick.model.NameValueString
import com.liulishuo.lingoplayer.view.AspectRatioFrameLayout
import com.liulishuo.sprout.R
import com.liulishuo.sprout.base.CommonApi
import com.liulishuo.sprout.base.InjectBaseActivity
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.sprout.utils.dismissSafe
import com.liulishuo.sprout.utils.setOnClick500
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.wxapi.ShareChannel
import com.liulishuo.sprout.wxapi.ShareHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_free_video_player.*

class FreeLessonVideoPlayerActivity : InjectBaseActivity(),
                                      FreeVideoPlayerContract.View {
    companion object {
        const val TAG = "FreeLessonVideoPlayerActivity"
        const val EXTRA_VIDEO_INFO = "videoInfo"
        /**
         * initData reads this extra back with getSerializableExtra and a non-null cast, so
         * starting the activity without it throws.
         */
        fun start4(context: Context, videoInfo: CommonApi.VideoInfo) {
            val intent = Intent(context, FreeLessonVideoPlayerActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_INFO, videoInfo)
            context.startActivity(intent)
        }
    }

    // UN_START is the initial value, ERROR is set only by onVideoPlayerError, and the other states
    // come from the presenter's onPlay callbacks.
    private enum class PlayState {
        UN_START, PLAYING, PAUSE, FINISH, ERROR
    }

    // Used in onCreate right after super.onCreate, so injection must have set it by then or the
    // lateinit access throws.
    @Inject
    override lateinit var presenter: FreeVideoPlayerContract.Presenter

    private var videoInfo: CommonApi.VideoInfo? = null

    private var shareData: FreeVideoShareDialog.ShareData? = null

    // Changed only when a hide or show animation ends, so it tracks the finished state and not the
    // one in progress.
    private var controlsShown = true
    // True while a hide or show animation runs; both methods return early while it is set, so
    // overlapping requests are dropped rather than queued.
    private var controlsAnimating = false

    // The same instance is assigned to both share and back, so both views run one shared
    // animation.
    private val topShowAnim by lazy {
        AnimationUtils.loadAnimation(this, R.anim.tranlate_self_top_show)
    }

    private val topHideAnim by lazy {
        AnimationUtils.loadAnimation(this, R.anim.tranlate_self_top_hide)
    }

    private val bottomShowAnim by lazy {
        AnimationUtils.loadAnimation(this, R.anim.tranlate_self_bottom_show)
    }

    private val bottomHideAnim by lazy {
        AnimationUtils.loadAnimation(this, R.anim.tranlate_self_bottom_hide)
    }

    // The non-null assertion throws if the drawable cannot be loaded.
    private val stopDrawable by lazy {
        ContextCompat.getDrawable(this, R.mipmap.free_videoplayer_stop)!!
    }

    private val playDrawable by lazy {
        ContextCompat.getDrawable(this, R.mipmap.free_videoplayer_play)!!
    }

    // Set when share is tapped while preparation is still running; the success branch of
    // prepareShareData then opens the dialog.
    private var shareWhenReady = false

    // Set at the start of prepareShareData and cleared only on failure; after a success shareData
    // is non-null, so the click handler returns before reaching this check.
    private var shareInProgress = false

    private var seeking = false

    private var playState = PlayState.UN_START

    // True for a user tap and false when the presenter calls triggerShare; the share dialog
    // tracking events report this value.
    private var shareClicked = false

    // A single instance reused by every mobile-network dialog; the caller's block configures it
    // before okAction or cancelAction runs.
    private val netPlayCallback = FreeVideoPlayerContract.NetPlayCallback()

    // Stored when the error dialog's retry is pressed. It is called with true on the next
    // onPlayStarted, or with false if another error arrives while that dialog is still up, and is
    // cleared after either call.
    private var netRetryCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.start()
        // Passing false means a background failure shows no toast; a later share tap retries with
        // a toast.
        prepareShareData(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    override fun getLayoutId(): Int = R.layout.activity_free_video_player

    override fun getLifecycle2(): Lifecycle = lifecycle

    override fun initData() {
        super.initData()
        videoInfo = intent.getSerializableExtra(EXTRA_VIDEO_INFO) as CommonApi.VideoInfo
        SproutLog.debug(TAG, "Free video id -- ${videoInfo?.id ?: ""}")
        setPageInfoWithParams("video",
                              "player",
                              NameValueString("video", videoInfo?.id ?: ""))
    }

    override fun initView() {
        super.initView()

        surfaceView.setResizeMode(0)

        share2.setOnClickListener { share.performClick() }

        // Trace: a tap while preparation is still running finds shareData null and shareInProgress
        // true, so it shows the toast and sets shareWhenReady, and the later success opens the
        // dialog. A tap after a failure finds shareInProgress false and calls
        // prepareShareData(true).
        share.setOnClick500 {
            shareClicked = true

            // A finished video is already stopped, so only other states are paused before the
            // dialog.
            if (playState != PlayState.FINISH) {
                presenter.pauseVideo()
            }

            shareData?.let { data ->
                showShareDialog(data)
                return@setOnClick500
            }


            if (shareInProgress) {
                ToastUtil.showToast(this, "正在处理中")
                shareWhenReady = true
            } else {
                prepareShareData(true)
            }
        }

        back.setOnClickListener { finish() }

        (surfaceView.videoSurfaceView as SurfaceView).holder.addCallback(presenter as SurfaceHolder.Callback)

        // 暂停、播放按钮
        playStateBtn.setOnClickListener {
            // PLAYING falls to the else branch and pauses; ERROR and FINISH both reload before
            // playing.
            when (playState) {
                PlayState.UN_START, PlayState.PAUSE -> {
                    presenter.playVideo()
                    trackEventWithParams("play_video")
                }
                PlayState.ERROR -> presenter.reloadAndPlay()
                PlayState.FINISH -> presenter.reloadAndPlay()
                else -> {
                    presenter.pauseVideo()
                }
            }
        }

        surfaceView.videoSurfaceView.setOnClickListener {
            presenter.togglePlayPause()
        }

        // 进度条
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?,
                                           progress: Int,
                                           fromUser: Boolean) {
                // seeking is true only between start and stop of a touch drag, so programmatic
                // progress updates neither rewrite the label nor send the tracking event. During a
                // drag the event fires on every progress change.
                if (seeking) {
                    currentTime.text = presenter.formatProgressTime(progress)
                    trackEventWithParams("drag_progress_bar")
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                // In ERROR the seek is still passed on, but playback is not resumed; a null seek
                // bar seeks to 0.
                if (playState != PlayState.ERROR) {
                    presenter.playVideo()
                }
                presenter.seekToProgress(seekBar?.progress ?: 0)
            }
        })

        // Empty listeners make the masks consume taps, so touches do not reach the controls
        // beneath them.
        loadMask.setOnClickListener { }
        finish_mask.setOnClickListener { }
        finish_close.setOnClickListener { back.performClick() }
        // After onPlayFinished the state is FINISH, so this goes through the play button to
        // reloadAndPlay.
        finish_replay.setOnClickListener { playStateBtn.performClick() }
    }

    override fun onResume() {
        super.onResume()
        presenter.onForegroundGround()
    }

    override fun onPause() {
        super.onPause()
        presenter.onBackground()
    }

    // Runs 200 ms later on the decor view. onPlayPaused sets PAUSE and the icon, then the state is
    // overwritten with ERROR. If the error dialog is already showing, which means a retry just
    // failed, the stored retry callback gets false instead of a second dialog. Otherwise retry
    // runs the presenter's retryCallback and keeps the dialog's callback, and back finishes the
    // activity 100 ms later.
    override fun onVideoPlayerError(retryCallback: () -> Unit) {
        window.decorView.postDelayed({
            onPlayPaused()
            playState = PlayState.ERROR
            val dialog = PlayerNetErrorDialog.getInstance()
            if (dialog.isShown) {
                netRetryCallback?.invoke(false)
                netRetryCallback = null
            } else {
                trackEventWithParams("show_signal_dialog")
                supportFragmentManager.run {
                    dialog.listener.invoke { netRetry: (Boolean) -> Unit ->
                        trackEventWithParams("net_error_click_retry")
                        retryCallback.invoke()
                        netRetryCallback = netRetry
                    }
                    dialog.backListener.invoke {
                        trackEventWithParams("net_error_click_back")
                        window.decorView.postDelayed({ finish() }, 100)
                    }
                    dialog.showSafe(this, "PlayerNetErrorDialog")
                }
            }
        }, 200)
    }

    override fun onFinishVideoClick(currentVideoTime: Long) {
        trackEventWithParams("click_finish_video",
                             NameValueString("current_video_time", currentVideoTime.toString()))
    }

    override fun onShareVideoClick(currentVideoTime: Long) {
        trackEventWithParams("click_share_video",
                             NameValueString("current_video_time", currentVideoTime.toString()))
    }

    // Each button first applies the caller's block to netPlayCallback and then runs the matching
    // okAction or cancelAction, so the block must set those actions.
    override fun showSwitchToMobileNetDialog(callback: FreeVideoPlayerContract.NetPlayCallback.() -> Unit) {
        trackEventWithParams("show_wifi_dialog")
        supportFragmentManager.run {
            val dialog = PlayerSwitchNetDialog.getInstance()
            dialog.callbacks.invoke({
                callback(netPlayCallback)
                netPlayCallback.okAction()
                trackEventWithParams("click_continue_play")
            }, {
                callback(netPlayCallback)
                netPlayCallback.cancelAction()
                trackEventWithParams("click_back_home")
            })
            dialog.showSafe(this, "PlayerSwitchNetDialog")
        }
    }

    // Clearing shareClicked marks the share as presenter-initiated in tracking, then reuses the
    // whole tap path, including the pause.
    override fun triggerShare() {
        shareClicked = false
        share.performClick()
    }

    override fun dismissShareDialog() {
        FreeVideoShareDialog.instanceOrNull?.dialog?.dismissSafe()
    }

    override fun dismissNetErrorDialog() {
        PlayerNetErrorDialog.getInstanceOrNull()?.dialog?.dismissSafe()
    }

    // Same behaviour as showSwitchToMobileNetDialog.
    override fun showSwitchNetDialog(callback: FreeVideoPlayerContract.NetPlayCallback.() -> Unit) {
        showSwitchToMobileNetDialog(callback)
    }

    override fun closeActivity() {
        finish()
    }

    // The end listener sits only on the bottom animation; when it ends, all three views go GONE,
    // their animations are cleared and both flags are updated together.
    override fun hideControls() {
        if (controlsAnimating) {
            return
        }
        if (!areControlsShown()) return

        controlsAnimating = true
        share.animation = topHideAnim
        back.animation = topHideAnim
        bottom.animation = bottomHideAnim
        bottom.animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                share.visibility = View.GONE
                back.visibility = View.GONE
                bottom.visibility = View.GONE
                share.clearAnimation()
                back.clearAnimation()
                bottom.clearAnimation()
                controlsAnimating = false
                controlsShown = false
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        share.animation.start()
        back.animation.start()
        bottom.animation.start()
    }

    // Views are made visible before animating so the slide-in can be seen; controlsShown becomes
    // true only when the bottom animation ends.
    override fun showControls() {
        if (controlsAnimating) return
        if (areControlsShown()) return

        share.visibility = View.VISIBLE
        back.visibility = View.VISIBLE
        bottom.visibility = View.VISIBLE

        controlsAnimating = true
        share.animation = topShowAnim
        back.animation = topShowAnim
        bottom.animation = bottomShowAnim
        bottom.animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                controlsAnimating = false
                controlsShown = true
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        share.animation.start()
        back.animation.start()
        bottom.animation.start()
    }

    override fun areControlsShown() = controlsShown

    // Left empty; the load mask is driven only by setLoadingVisible2.
    override fun setLoadingVisible(visible: Boolean) {
        // Do nothing
    }

    override fun setLoadingVisible2(visible: Boolean) {
        if (visible) {
            loadMask.visibility = View.VISIBLE
        } else {
            loadMask.visibility = View.GONE
        }
    }

    // The ratio is a float division, e.g. 1920 by 1080 gives about 1.78; a height of 0 yields an
    // infinite or NaN ratio.
    override fun setVideoAspectRatio(width: Int, height: Int) {
        surfaceView.findViewById<AspectRatioFrameLayout>(com.liulishuo.lingoplayer.R.id.exo_content_frame)
            .setAspectRatio(width.toFloat() / height)
    }

    // Clears both masks and reports a successful retry to a pending error-dialog callback.
    override fun onPlayStarted() {
        playState = PlayState.PLAYING
        playStateBtn.setImageDrawable(stopDrawable)
        loadMask.visibility = View.GONE
        finish_mask.visibility = View.GONE
        netRetryCallback?.let {
            it.invoke(true)
            netRetryCallback = null
        }
    }

    override fun onPlayPaused() {
        playState = PlayState.PAUSE
        playStateBtn.setImageDrawable(playDrawable)
    }

    // Hides the load mask and shows the finish mask, whose buttons close the activity or replay.
    override fun onPlayFinished() {
        playState = PlayState.FINISH
        playStateBtn.setImageDrawable(playDrawable)
        loadMask.visibility = View.GONE
        finish_mask.visibility = View.VISIBLE
    }

    // Every touch while playing calls startProgressTimer, and the event is still dispatched
    // normally.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (playState == PlayState.PLAYING) {
            presenter.startProgressTimer()
        }
        return super.dispatchTouchEvent(ev)
    }

    // The total time is always updated, but the bar and current time are left alone during a drag
    // so they do not jump under the user's finger.
    override fun updateProgress(maxTimeStr: String, currentTimeStr: String, progress: Int) {
        if (!seeking) {
            seekBar.progress = progress
            currentTime.text = currentTimeStr
        }
        totalTime.text = maxTimeStr
    }

    // Runs the presenter's preparation on the io scheduler and delivers on the main thread, adding
    // the disposable to the base activity. Success stores shareData and opens the dialog if a tap
    // was queued; failure clears shareInProgress so the next tap restarts preparation, and shows a
    // toast only for tap-triggered attempts.
    private fun prepareShareData(showErrorToast: Boolean) {
        shareInProgress = true
        presenter.prepareShareData(window.decorView as ViewGroup)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                shareData = it
                SproutLog.info("FreeVideoPlayerActivity", "share prepare complete")
                if (shareWhenReady) {
                    showShareDialog(it)
                }
            }, {
                shareInProgress = false
                SproutLog.error("FreeVideoPlayerActivity", "download_error_share ", it)
                if (showErrorToast) {
                    ToastUtil.showToast(context, getString(R.string.download_image_failed))
                }
            }).also { addDisposable(it) }
    }

    // Tracks whether WeChat is installed and whether the user tapped. Only the circle and friends
    // channels reach the presenter; other channels are ignored. The dismissal listener is set
    // inside the channel callback, so it takes effect only after that callback has run.
    private fun showShareDialog(shareData: FreeVideoShareDialog.ShareData) {
        trackEventWithMap("show_video_share_dialog",
                          mapOf("installedvx" to ShareHelper.isWechatInstalled(this).toString(),
                                "isClick" to shareClicked.toString()))
        val dialog = FreeVideoShareDialog.show(supportFragmentManager, shareData)
        dialog.getCallbackRegistrar().invoke {
            when (it) {
                ShareChannel.PL_CIRCLE -> {
                    trackEventWithParams("click_share_circle",
                                         NameValueString("isClick", shareClicked.toString()))
                    presenter.shareToCircle(this)
                }
                ShareChannel.PL_FRIENDS -> {
                    trackEventWithParams("click_share_friends",
                                         NameValueString("isClick", shareClicked.toString()))
                    presenter.shareToFriends(this)
                }
                else -> {
                }
            }

            dialog.setShareInterface(object : FreeVideoShareDialog.FreeVideoShareInterface {
                override fun onShareDismissed() {
                    trackEventWithParams("click_close_share",
                                         NameValueString("isClick", shareClicked.toString()))
                }
            })
        }
    }
}
