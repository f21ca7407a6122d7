/*
 * Drives the speak pen's network-configuration screen. On view creation it takes the view model
 * shared through the activity, plays a bundled loading video and starts the view model's network
 * configuration. That work runs on an IO scheduler and reports back on the main thread. Success
 * and failure each swap which views are visible and set the action button's label, and that label
 * later decides whether the button opens the detail screen or sends the view model back to the
 * Bluetooth step. The subscription is kept so onDestroyView can dispose it and release the video
 * player.
 */
package com.liulishuo.sprout.speakpen.connectspeakpen

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.utils.UriUtil
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.sprout.R
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.speakpen.BindSpeakPenModel
import com.liulishuo.sprout.speakpen.ConfigureException
import com.liulishuo.sprout.speakpen.ConnectStep
import com.liulishuo.sprout.speakpen.SpeakPenDetailActivity
import com.liulishuo.sprout.speakpen.manager.SpeakPenManager
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ConnectNetworkFragment : BaseFragment() {

    private lateinit var appSchedulerProvider: AppSchedulerProvider

    /**
     * Stays null if the fragment has no activity when its view is created; every use goes through
     * ?. so configuration and retry are then silently skipped.
     */
    private var viewModel: SpeakPenConnectViewModel? = null

    /**
     * Holds the configuration subscription so onDestroyView can dispose it and no result callback
     * reaches a torn-down view.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_connect_network, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(SpeakPenConnectViewModel::class.java)
        }
        // Must be assigned before startConnectNetwork, which reads both of its schedulers.
        appSchedulerProvider = AppSchedulerProvider()
        // The click listener is attached before configuration starts, so it exists before any
        // result can relabel the button.
        initView()
        startConnectNetwork()
    }

    /**
     * Evaluates to null and does nothing when viewModel is null.
     */
    private fun startConnectNetwork() = viewModel?.run {
        requireView().findViewById<LingoVideoView>(R.id.lvv_connect_network_loading).apply {
            // Creates a player tied to the fragment's lifecycle and attaches it to the video view;
            // the block below looks the view up again and prepares the asset clip on that same
            // player.
            LingoVideoPlayer(this@ConnectNetworkFragment.context).apply {
                bindToLifecycle(lifecycle)
                setPlayer(this)
            }
        }.run {
            requireView().findViewById<LingoVideoView>(R.id.lvv_connect_network_loading).player.prepare(UriUtil.assetUri("speak_pen_loading.mp4"))
        }
        val applictionContext = SproutApplication.getApplication().applicationContext
        // Work is subscribed on the IO scheduler and observed on the main scheduler because both
        // callbacks change views.
        startConfigNetwork(applictionContext).subscribeOn(appSchedulerProvider.ioScheduler).observeOn(appSchedulerProvider.mainScheduler).subscribe(object : Consumer<BindSpeakPenModel?> {

            override fun accept(t: BindSpeakPenModel?) {
                SpeakPenManager.isPairingActive = true
                requireView().findViewById<RelativeLayout>(R.id.rl_network_connecting).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_connect_network_disable).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_network_connect_success).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_connect_network_sub_title).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_connect_network_enable).visibility = View.VISIBLE
                // The label doubles as state: initView compares it with btn_next to choose between
                // moving on and retrying.
                requireView().findViewById<TextView>(R.id.tv_connect_network_enable).text = context?.getString(R.string.btn_next)
                requireView().findViewById<TextView>(R.id.tv_connect_network_main_title).text = context?.getString(R.string.connect_network_success)
            }
        }, object : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                if (e is ConfigureException) {
                    SproutLog.debug("ConnectWiFiFragment", "onError code:" + e.code + ", message:" + e.message)
                    requireView().findViewById<RelativeLayout>(R.id.rl_network_connecting).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_connect_network_disable).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_network_connect_fail).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_connect_network_enable).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_connect_network_enable).text = context?.getString(R.string.btn_retry)
                    requireView().findViewById<TextView>(R.id.tv_connect_network_main_title).text = context?.getString(R.string.connect_network_fail)
                    // The when yields a string resource id that the run block receives as this;
                    // for example, code 104 yields config_network_timeout, which is then shown as
                    // a toast.
                    when (e.code) {
                        101 -> R.string.blue_not_open
                        100 -> {
                            // For code 100 the title is set back to the success text, so the fail
                            // icon sits under a success title, and a popup is shown instead of a
                            // toast.
                            requireView().findViewById<TextView>(R.id.tv_connect_network_main_title).text = context?.getString(R.string.connect_network_success)
                            R.string.device_has_be_bind
                        }
                        104 -> R.string.config_network_timeout
                        103 -> R.string.config_network_fail
                        else -> R.string.unknown_error
                    }.run {
                        if (e.code == 100) {
                            // The exception message fills the name slot of the popup text; a null
                            // message becomes an empty string.
                            showHasBindDialog(e.message ?: "")
                        } else {
                            ToastUtil.showToast(applictionContext, this)
                        }
                    }
                } else {
                    // Any error other than ConfigureException shows a generic network toast and
                    // closes the activity instead of offering retry.
                    ToastUtil.showToast(applictionContext, R.string.rest_error_net_msg)
                    activity?.finish()
                }
            }
        }).also {
            disposable = it
        }
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_connect_network_enable).setOnClickListener {
            activity?.let { activity ->
                if (requireView().findViewById<TextView>(R.id.tv_connect_network_enable).text == activity.getString(R.string.btn_next)) {
                    startActivity(Intent(activity, SpeakPenDetailActivity::class.java))
                    activity.finish()
                } else {
                    viewModel?.run {
                        setConnectStep(ConnectStep.CONNECT_BLU)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<LingoVideoView>(R.id.lvv_connect_network_loading).player.release()
        disposable?.dispose()
    }

    /**
     * Shows a full-screen popup centred on the activity's decor view; evaluates to null when there
     * is no activity.
     */
    private fun showHasBindDialog(name: String) = activity?.let {
        val view = LayoutInflater.from(it).inflate(R.layout.layout_speakpen_dialog, null)
        val pw = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pw.setBackgroundDrawable(BitmapDrawable())
        pw.isOutsideTouchable = true
        pw.isFocusable = true
        view.findViewById<TextView>(R.id.tv_dialog_title).text = it.getString(R.string.bind_fail)
        // The string resource is formatted with the name passed in.
        view.findViewById<TextView>(R.id.tv_dialog_content).text = it.getString(R.string.speak_pen_has_bind_imply, name)
        pw.showAtLocation(it.window.decorView, Gravity.CENTER, 0, 0)
        // The shared dialog layout holds three actions; only the acknowledge one is shown here,
        // and it just dismisses the popup.
        view.findViewById<View>(R.id.tv_continue_stil).visibility = View.GONE
        view.findViewById<View>(R.id.tv_repeat_config).visibility = View.GONE
        view.findViewById<View>(R.id.tv_has_known).visibility = View.VISIBLE
        view.findViewById<View>(R.id.tv_has_known).setOnClickListener { pw.dismiss() }
    }

    companion object {
        fun newInstance() = ConnectNetworkFragment()
    }
}
