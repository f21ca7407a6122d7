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

    /**
     * The presenter is also the surface callback, so surface creation and destruction reach it
     * directly.
     */
    interface Presenter : SurfaceHolder.Callback, BasePresenter,
        Loggable<Presenter>, SharePresenter, VideoPlayerPresent {

        fun setPlaybackSpeed(speed: Float)

        fun onViewResume()

        fun onViewPause()

        fun onViewDestroy()

        fun onSurfaceReady()

        fun seekToPosition(position: Int)

        fun formatDuration(duration: Int): String
    }

    interface VideoPlayerPresent {
        fun onPlayerStart()

        fun onPlayerPause()

        fun onPlayerStop()

        fun onPlayerSeek(position: Int)
    }

    interface View : BaseView<Presenter>, Loggable<View>, VideoPlayerView {

        /**
         * The given block receives a NetPlayCallback and fills in its ok and cancel actions.
         */
        fun setNetPlayCallback(netPlayCallback: (NetPlayCallback) -> Unit)

        fun setNetPlayRetryCallback(netPlayCallback: (NetPlayCallback) -> Unit)

        fun showLoading()

        fun hideLoading()

        fun showError()

        fun isFullscreen(): Boolean

        fun enterFullscreen()

        fun exitFullscreen()

        fun showControls()

        fun getLifecycle(): Lifecycle

        fun setProgress(progress: Long)

        fun setDuration(duration: Long)
    }

    interface VideoPlayerView {

        fun setOnCompletion(onCompletion: () -> Unit)

        fun onPlayStart()

        fun onPlayPause()

        fun onPlayStop()

        fun setVideoSize(width: Int, height: Int)

        fun setMuted(mute: Boolean)

        fun showMessage(title: String, message: String, action: Int)
    }

    interface SharePresenter {
        fun shareToWechatCircle(context: Context)

        fun shareToWechatFriend(context: Context)

        /**
         * Produces the data FreeVideoShareDialog.show needs, as a Single that either emits once or
         * fails.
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
     * Holds the two actions for a prompt. Both default to empty lambdas, so an action that is
     * never set does nothing when invoked.
     */
    class NetPlayCallback {

        fun withCancelAction(action: () -> Unit) {
            this.cancelAction = action
        }

        fun withOkAction(action: () -> Unit) {
            this.okAction = action
        }

        var cancelAction = {}
        var okAction = {}
    }
}
