/*
 * Shows a full-screen, non-cancelable network-error dialog with a reload button that switches to a
 * looping loading video while the host retries. The host registers its handlers by calling
 * listener and backListener, which store them in reloadCallback and closeCallback. A reload click
 * shows the loading state and hands reloadCallback a completion function. A result of true
 * dismisses the dialog, and a three-second timer otherwise returns the view to the error state. A
 * single instance is kept in the companion object, and isShown mirrors whether show has been
 * called without a later dismiss.
 */
package com.liulishuo.sprout.freevideoplayer

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.utils.UriUtil
import com.liulishuo.sprout.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_free_videoplayer_net_error.*
import java.util.concurrent.TimeUnit

class PlayerNetErrorDialog : DialogFragment() {

    /**
     * Called with a completion function that the host invokes with true on success or false
     * otherwise; the empty default means reload does nothing until listener has been called.
     */
    private var reloadCallback: ((Boolean) -> Unit) -> Unit = {
    }

    private var closeCallback: () -> Unit = {
    }

    /**
     * Calling this with a function stores that function as closeCallback, which runs after the
     * close button dismisses the dialog.
     */
    var backListener: (() -> Unit) -> Unit = {
        closeCallback = it
    }

    /**
     * Calling this with a reload handler stores it as reloadCallback.
     */
    var listener: (((Boolean) -> Unit) -> Unit) -> Unit = {
        reloadCallback = it
    }

    var isShown: Boolean = false

    /**
     * Set on each accepted reload click and cleared by the timer, a successful result or dismiss;
     * while true, further clicks are ignored.
     */
    private var isReloading = false

    private var disposable: Disposable? = null

    companion object {
        /**
         * Created lazily by getInstance and kept for later calls, so every caller of getInstance
         * gets the same object.
         */
        private var dialog: PlayerNetErrorDialog? = null

        fun getInstance(): PlayerNetErrorDialog {
            if (dialog == null) {
                dialog = PlayerNetErrorDialog()
            }
            return dialog!!
        }

        /**
         * Returns null until getInstance has created the instance.
         */
        fun getInstanceOrNull(): PlayerNetErrorDialog? {
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched to match the screen and given a translucent black backdrop, and
        // outside taps do not cancel it.
        val window = dialog!!.window!!
        val layoutParams = window.attributes
        layoutParams.apply {
            gravity = Gravity.CENTER
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window.attributes = layoutParams
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.black_30)))
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before the content view is attached, which is why it sits in onCreateView
        // rather than onStart.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = inflater.inflate(R.layout.dialog_free_videoplayer_net_error, container, false)
        playFadeInAnimation(dialogView)

        return dialogView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // consume every key event so the back key cannot close the dialog
            setOnKeyListener { _, _, _ ->
                true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding the player to the fragment lifecycle ties its lifetime to this dialog rather
        // than leaving it to manual release.
        val player = LingoVideoPlayer(context)
        player.bindToLifecycle(lifecycle)
        netErrorVideo.player = player
        netErrorVideo.videoSurfaceView.apply {
            scaleX = 1.00001f
        }

        reload.setOnClickListener {
            //防抖，3秒内只能执行一次事件，防止网不好的情况下反复点击
            if (isReloading) {
                return@setOnClickListener
            }
            isReloading = true
            // If no result arrives within three seconds, this drops back to the error state and
            // accepts clicks again; the handle is kept so dismiss can cancel it.
            disposable = AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                if (isReloading) {
                    isReloading = false
                    showErrorState()
                }
            }, 3, TimeUnit.SECONDS)
            showLoadingState()
            reloadCallback {
                if (it) {
                    showErrorState()
                    isReloading = false
                    this.dismiss()
                } else {
                    // Goes back through this click listener, including its isReloading guard.
                    reload.performClick()
                }
            }
        }
        close.setOnClickListener {
            this.dismiss()
            closeCallback()
        }
    }

    /**
     * Resets the view to the error state and clears every flag so the reused instance starts fresh
     * when shown again; disposing stops a pending timer from firing after dismissal.
     */
    override fun dismiss() {
        super.dismiss()
        showErrorState()
        isReloading = false
        isReloadShow = false
        isShown = false
        disposable?.dispose()
    }

    private fun playFadeInAnimation(view: View) {
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 500
        view.startAnimation(alphaAnimation)
    }

    /**
     * Records whether the loading video is showing, so showLoadingState and showErrorState each do
     * nothing when their state is already active.
     */
    private var isReloadShow = false

    private fun showLoadingState() {
        if (isReloadShow) {
            return
        }
        isReloadShow = true
        reload.setBackgroundResource(R.drawable.bg_corner_28dp_gray_bfc0bf)
        netErrorVideo.visibility = View.VISIBLE
        errorState.visibility = View.INVISIBLE
        // The bundled asset is prepared as a looping source, so the animation repeats until
        // showErrorState stops the player.
        netErrorVideo.player.prepare(UriUtil.loopingUri(UriUtil.assetUri("net_error_video.mp4")))
    }

    private fun showErrorState() {
        if (!isReloadShow) {
            return
        }
        isReloadShow = false
        netErrorVideo.player.stop()
        errorState.visibility = View.VISIBLE
        netErrorVideo.visibility = View.GONE
        reload.setBackgroundResource(R.drawable.bg_corner_28dp_orange_ffb400)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        isShown = true
    }
}
