/*
 * Declares the contract between the free video player's presenter and its view, with each side
 * split into smaller interfaces for playback and sharing. The presenter also acts as a
 * SurfaceHolder callback, and the view reports playback events, aspect ratio and formatted
 * progress back to the screen. The network-switch dialogs take a NetPlayCallback builder block,
 * which stores the confirm and cancel actions for the view to run later. DataSource supplies video
 * and graph info as Rx Singles.
 */
package com.liulishuo.sprout.freevideoplayer

import android.content.Context
import android.view.SurfaceHolder
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import com.liulishuo.sprout.base.BasePresenter
import com.liulishuo.sprout.base.BaseView
import com.liulishuo.sprout.base.CommonApi
import com.liulishuo.sprout.base.Loggable
import com.liulishuo.sprout.jsbridge.GraphInfo

import io.reactivex.Single

interface FreeVideoPlayerContract {

    interface Presenter : SurfaceHolder.Callback, BasePresenter,
        Loggable<Presenter>, SharePresenter, VideoPlayerPresent {

        fun setVolume(volume: Float)

        fun onForegroundGround()

        fun onBackground()

        fun startProgressTimer()

        fun togglePlayPause()

        fun seekToProgress(progress: Int)

        fun onSeekStart(progress: Int)

        fun formatProgressTime(progress: Int): String
    }

    interface VideoPlayerPresent {
        fun playVideo()

        fun pauseVideo()

        fun reloadAndPlay()
    }

    interface View : BaseView<Presenter>, Loggable<View>, VideoPlayerView {

        /**
         * The given block runs on a NetPlayCallback and fills in its ok and cancel actions.
         */
        fun showSwitchToMobileNetDialog(callback: NetPlayCallback.() -> Unit)

        /**
         * Takes the same kind of builder block as showSwitchToMobileNetDialog, used for a general
         * network switch.
         */
        fun showSwitchNetDialog(callback: NetPlayCallback.() -> Unit)

        fun onVideoPlayerError(retryCallback: () -> Unit)

        fun dismissNetErrorDialog()

        fun dismissShareDialog()

        fun triggerShare()

        fun closeActivity()

        fun areControlsShown(): Boolean

        fun hideControls()

        fun showControls()

        fun getLifecycle2(): Lifecycle

        fun setLoadingVisible2(visible: Boolean)

        fun onFinishVideoClick(currentVideoTime: Long)

        fun onShareVideoClick(currentVideoTime: Long)
    }

    interface VideoPlayerView {

        fun onPlayStarted()

        fun onPlayPaused()

        fun onPlayFinished()

        fun setVideoAspectRatio(width: Int, height: Int)

        fun updateProgress(maxTimeStr: String, currentTimeStr: String, progress: Int)
    }

    interface SharePresenter {
        fun shareToCircle(context: Context)

        fun shareToFriends(context: Context)

        /**
         * Takes a container ViewGroup and yields, asynchronously, the image file and title that
         * FreeVideoShareDialog.show needs.
         */
        fun prepareShareData(
            container: ViewGroup
        ): Single<FreeVideoShareDialog.ShareData>
    }

    interface DataSource {
        fun fetchVideoInfo(): Single<CommonApi.VideoInfo>

        fun fetchGraphInfo(id: String): Single<GraphInfo>
    }

    /**
     * Call onConfirm and onCancel inside the builder block. Each call replaces the action stored
     * before it, so the last action set wins.
     */
    class NetPlayCallback {

        fun onCancel(action: () -> Unit) {
            this.cancelAction = action
        }

        fun onConfirm(action: () -> Unit) {
            this.okAction = action
        }

        /**
         * Both actions start as empty lambdas, so running an action that was never set does
         * nothing.
         */
        var cancelAction = {}
        var okAction = {}
    }
}
