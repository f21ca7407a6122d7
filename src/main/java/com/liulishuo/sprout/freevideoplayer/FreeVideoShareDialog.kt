/*
 * Shows a dimmed, full-screen share dialog. It displays an image and a title taken from a
 * ShareData, which the companion's show passes in through the fragment arguments. The two buttons
 * pass PL_CIRCLE or PL_FRIENDS to a share callback that callers install through the registrar
 * lambda. The close button dismisses the dialog and then notifies the optional
 * FreeVideoShareInterface.
 */
package com.liulishuo.sprout.freevideoplayer

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.liulishuo.sprout.R
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.view.ShapedImageView
import com.liulishuo.sprout.wxapi.ShareChannel

import java.io.File
import java.io.Serializable

/**
 * Full-screen share sheet. The companion keeps one instance until it is destroyed, and show reuses
 * it meanwhile.
 */
class FreeVideoShareDialog : DialogFragment() {

    /**
     * Set in onCreateView from the arguments and read in onViewCreated, which runs after it, so it
     * is always set before use.
     */
    private lateinit var shareData: ShareData

    private var shareInterface: FreeVideoShareInterface? = null

    interface FreeVideoShareInterface {
        fun onShareDismissed()
    }

    data class ShareData(
        val showImgFile: File, val title: String
    ) : SPKeepable, Serializable

    /**
     * Starts as a no-op, so a button tap before any callback is installed does nothing.
     */
    private var shareCallback: (shareChannel: ShareChannel) -> Unit = {}

    // Installs the callback that receives the chosen share channel
    private var callbackRegistrar: ((ShareChannel) -> Unit) -> Unit = { shareCallback = it }

    /**
     * Replacing the registrar means that calling the registrar no longer sets shareCallback unless
     * the new lambda does so itself.
     */
    fun setCallbackRegistrar(registrar: ((ShareChannel) -> Unit) -> Unit) {
        callbackRegistrar = registrar
    }

    fun getCallbackRegistrar() = callbackRegistrar

    fun setShareInterface(freeVideoShareInterface: FreeVideoShareInterface) {
        shareInterface = freeVideoShareInterface
    }

    override fun onStart() {
        super.onStart()

        // Widens the window to match its parent in both directions, so the 30% black background
        // covers the whole screen.
        val fragDialog = dialog
        val wm = fragDialog!!.window!!
        val params = wm.attributes
        params.gravity = Gravity.CENTER
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        wm.attributes = params
        wm.setBackgroundDrawable(
            ColorDrawable(
                this.resources.getColor(R.color.black_30)
            )
        )
        // Touching outside does not cancel the dialog, so the close button is the way out that
        // calls onShareDismissed.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // A window feature must be requested before content is added, which is why this runs
        // before the layout is inflated.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_free_videoplayer_share, container, false).apply {
            startFadeIn(this)
        }
        val viewInfo = arguments!!

        // The cast throws if the arguments lack this key. show always stores a ShareData under it.
        shareData = viewInfo[VIEW_INFO_KEY] as ShareData
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.share_wx_circle)
            .setOnClickListener {
                shareCallback.invoke(ShareChannel.PL_CIRCLE)
            }
        requireView().findViewById<TextView>(R.id.share_wx_friend)
            .setOnClickListener {
                shareCallback.invoke(ShareChannel.PL_FRIENDS)
            }
        requireView().findViewById<TextView>(R.id.shareTitle).run {
            text = shareData.title
        }
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
            shareInterface?.onShareDismissed()
        }

        requireView().findViewById<ShapedImageView>(R.id.leftImg).run {
            setImageURI(Uri.fromFile(shareData.showImgFile))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the companion's reference so that the next show builds a fresh dialog.
        clearInstance(this)
    }

    private fun startFadeIn(view: View) {
        val fadeIn: Animation = AlphaAnimation(0.0f, 1.0f)

        // Fades in from fully transparent to opaque over 500 ms.
        fadeIn.duration = 500.toLong() // 持续时间
        // Start animation
        view.startAnimation(fadeIn) // 开启动画
    }

    companion object {
        private const val VIEW_INFO_KEY = "FreeVideoShareDialog_viewInfo"

        private var instance: FreeVideoShareDialog? = null
        /**
         * The getter creates an instance when none exists, so in practice it never returns null
         * despite its type.
         */
        val instanceOrNull: FreeVideoShareDialog?
            get() = getOrCreateInstance()

        private fun getOrCreateInstance(): FreeVideoShareDialog? {
            if (instance == null) {
                instance = FreeVideoShareDialog()
            }
            return instance
        }

        private fun clearInstance(dialog: FreeVideoShareDialog) {
            // The identity check stops an older dialog being destroyed late from clearing a newer
            // instance.
            if (instance === dialog) instance = null
        }

        /**
         * Replaces the arguments of the shared instance and shows it, then returns that same
         * instance so the caller can set its share interface or callback.
         */
        fun show(manager: FragmentManager, shareData: ShareData): FreeVideoShareDialog {
            getOrCreateInstance()!!.apply {
                arguments = Bundle().apply {
                    putSerializable(VIEW_INFO_KEY, shareData)
                }
                showSafe(manager, "FreeVideoShareDialog")
            }
            return getOrCreateInstance()!!
        }
    }
}
