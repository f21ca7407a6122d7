/*
 * Sets up typed cross-process calls between the main, game and web view processes of the app. init
 * first routes the coherence library's logging into SproutLog, then reads the OS process name and
 * registers only that process's receivers with MultiProcessHelper. Each receiver answers calls
 * arriving from one peer process and mostly forwards them to local managers or Bus channels. The
 * sender properties are proxies built on first read, each aimed at one logical process name. The
 * ChildProcessCommand broadcast is registered in all three processes, so a logout broadcast
 * reaches each of them that has run init.
 */
package com.liulishuo.sprout.instrument

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.liulishuo.coherence.base.CoherenceLog
import com.liulishuo.coherence.bus.Bus
import com.liulishuo.coherence.process.MultiProcessHelper
import com.liulishuo.lingopay.library.wechatpay.WechatPay
import com.liulishuo.share.util.ShareCallbackManager
import com.liulishuo.sprout.ModuleManager
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.utils.AppUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.thanossdk.ThanosActivityLifeCycle
import com.liulishuo.thanossdk.utils.TimeUtils
import java.util.UUID

object CoherenceHelper {

    /**
     * Logical process names used by MultiProcessHelper; they differ from the OS process names
     * matched in setupChannelForProcess.
     */
    const val MAIN_PROCESS_NAME = "MAIN_PROCESS"
    const val GAME_PROCESS_NAME = "GAME_PROCESS"
    const val WEB_VIEW_PROCESS_NAME = "WEB_VIEW_PROCESS"

    /**
     * Built on first read; its calls are handled by the receiver that initGameChannel registers in
     * the game process.
     */
    val senderMainToGame: GameAndMainChannel by lazy {
        MultiProcessHelper.createSender(
                GAME_PROCESS_NAME, GameAndMainChannel::class.java)
    }
    /**
     * Handled in the main process by the receiver registered under GAME_PROCESS_NAME in
     * initMainChannel.
     */
    val senderGameToMain: GameToMainChannel by lazy {
        MultiProcessHelper.createSender(MAIN_PROCESS_NAME, GameToMainChannel::class.java)
    }
    /**
     * Handled in the web view process by the receiver registered in initWebChannel.
     */
    val senderMainToWeb: WebAndMainChannel by lazy {
        MultiProcessHelper.createSender(
                WEB_VIEW_PROCESS_NAME, WebAndMainChannel::class.java)
    }
    /**
     * Handled in the main process by the receiver registered under WEB_VIEW_PROCESS_NAME.
     */
    val senderWebToMain: WebToMainChannel by lazy {
        MultiProcessHelper.createSender(MAIN_PROCESS_NAME, WebToMainChannel::class.java)
    }
    /**
     * Reaches every process that registered BaseChildProcessCommand, so logout runs
     * UserManager.logout in each of them.
     */
    val broadcastSender: ChildProcessCommand by lazy {
        MultiProcessHelper.createBroadcastSender(ChildProcessCommand::class.java)
    }

    /**
     * The log proxy is set before channel setup so that messages logged during registration
     * already go through SproutLog.
     */
    fun init(context: Context) {
        CoherenceLog.setLogProxy(object : CoherenceLog.LogProxy {
            override fun w(tag: String, msg: String) = SproutLog.w(tag, msg)
            override fun i(tag: String, msg: String) = SproutLog.i(tag, msg)
            override fun v(tag: String, msg: String) = SproutLog.v(tag, msg)
            override fun e(tag: String, msg: String, e: Throwable?) = SproutLog.e(tag, msg, e)
            override fun d(tag: String, msg: String) = SproutLog.d(tag, msg)
        })
        setupChannelForProcess(context)
    }

    private fun setupChannelForProcess(context: Context) {
        // The main process has the bare package name, and the children carry the ":game" and
        // ":webview" suffixes; any other process registers nothing.
        when (AppUtil.getProcessName(context)) {
            "com.liulishuo.normandy" -> {
                initMainChannel(context)
            }
            "com.liulishuo.normandy:game" -> {
                initGameChannel(context)
            }
            "com.liulishuo.normandy:webview" -> {
                initWebChannel(context)
            }
            else -> {}
        }
    }

    private fun initMainChannel(context: Context) {
        // All registrations happen inside the block handed to initProcess for this process's
        // logical name.
        MultiProcessHelper.initProcess(context, MAIN_PROCESS_NAME) {
            MultiProcessHelper.registerBroadcast(ChildProcessCommand::class.java,
                    BaseChildProcessCommand())
            // The first argument names the peer process whose calls this receiver accepts.
            MultiProcessHelper.registerChannel(WEB_VIEW_PROCESS_NAME, WebToMainChannel::class.java, object : WebToMainChannel {
                override fun pushStatus() {
                    ModuleManager.getFlutterModule().sendWebPushStatus()
                }

                override fun popStatus() {
                    ModuleManager.getFlutterModule().sendWebPopStatus()
                }

                override fun runPayCallbacks() {
                    // Invokes every listener held in PayEvent in this process, so a payment
                    // finished in the web view process can notify code living in main.
                    PayEvent.listeners.forEach {
                        it.invoke()
                    }
                }
            })
            MultiProcessHelper.registerChannel(GAME_PROCESS_NAME, GameToMainChannel::class.java, object : GameToMainChannel {
                override fun updateCourse() {
                    // Observers of the "update_course" Bus channel in the main process receive
                    // true.
                    Bus.getDefault().getChannel("update_course").setValue(true)
                }
            })
        }
    }

    private fun initWebChannel(context: Context) {
        MultiProcessHelper.initProcess(context, WEB_VIEW_PROCESS_NAME) {
            MultiProcessHelper.registerChannel(MAIN_PROCESS_NAME, WebAndMainChannel::class.java, object : WebAndMainChannel {
                override fun payWithWechat(orderId: Int) {
                    // A bare Activity bound to the process context, only used to hand WechatPay an Activity
                    WechatPay.getInstance(object : Activity() {
                        init {
                            // Gives the bare Activity a base Context so that calls made through it
                            // resolve against this process's context.
                            attachBaseContext(context)
                        }

                        var thanosRandomPageId: String? = null

                        override fun onCreate(savedInstanceState: Bundle?) {
                            // The id has the form localClassName#hashCode#random UUID, so two
                            // instances of the same class get distinct ids.
                            thanosRandomPageId = localClassName + "#" + hashCode() + "#" + UUID.randomUUID().toString()
                            // Create and restart are reported before the super call, while the
                            // other events are reported after it.
                            ThanosActivityLifeCycle.onActivityCreate(this, TimeUtils.currentTime(), thanosRandomPageId)

                            super.onCreate(savedInstanceState)
                        }

                        override fun onDestroy() {
                            super.onDestroy()
                            ThanosActivityLifeCycle.onActivityDestroy(this, TimeUtils.currentTime(), thanosRandomPageId)
                        }

                        override fun onPause() {
                            super.onPause()
                            ThanosActivityLifeCycle.onActivityPause(this, TimeUtils.currentTime(), thanosRandomPageId)
                        }

                        override fun onRestart() {
                            ThanosActivityLifeCycle.onActivityRestart(this, TimeUtils.currentTime(), thanosRandomPageId)
                            super.onRestart()
                        }

                        override fun onResume() {
                            super.onResume()
                            ThanosActivityLifeCycle.onActivityResume(this, TimeUtils.currentTime(), thanosRandomPageId)
                        }

                        override fun onStop() {
                            super.onStop()
                            ThanosActivityLifeCycle.onActivityStop(this, TimeUtils.currentTime(), thanosRandomPageId)
                        }
                    }, "YOUR_WECHAT_APP_ID").pay(orderId)
                }

                override fun onPhotoUploaded(url: String) {
                    // The uploaded url is published on the "uploaded_photo" Bus channel.
                    Bus.getDefault().getChannel("uploaded_photo").setValue(url)
                }

                override fun onShareResult(code: Int) {
                    // Passes the share result code to ShareCallbackManager together with this
                    // process's context.
                    ShareCallbackManager.sendCallback(context, code)
                }

                override fun onScanResult(content: String) {
                    // The scanned content is published on the "scan_result" Bus channel.
                    Bus.getDefault().getChannel("scan_result").setValue(content)
                }

            })
            // Registering here lets the logout broadcast also run in the web view process.
            MultiProcessHelper.registerBroadcast(ChildProcessCommand::class.java,
                    BaseChildProcessCommand())
        }
    }

    private fun initGameChannel(context: Context) {
        MultiProcessHelper.initProcess(context, GAME_PROCESS_NAME) {
            MultiProcessHelper.registerChannel(MAIN_PROCESS_NAME, GameAndMainChannel::class.java, object : GameAndMainChannel {
                override fun onShareResult(code: Int) {
                    ShareCallbackManager.sendCallback(context, code)
                }

                override fun closeGame() {
                    // The empty string carries no data; the post on "game_close_tag" is itself the
                    // close signal.
                    Bus.getInstance().getChannel("game_close_tag").postValue("")
                }

            })
            MultiProcessHelper.registerBroadcast(ChildProcessCommand::class.java,
                    BaseChildProcessCommand())
        }
    }

    /**
     * Calls from the main process into the game process.
     */
    interface GameAndMainChannel {
        fun onShareResult(code: Int)
        fun closeGame()
    }

    /**
     * Calls from the game process into the main process.
     */
    interface GameToMainChannel {
        fun updateCourse()
    }

    /**
     * Calls from the main process into the web view process.
     */
    interface WebAndMainChannel {
        fun payWithWechat(orderId: Int)
        fun onPhotoUploaded(url: String)
        fun onShareResult(code: Int)
        fun onScanResult(content: String)
    }

    /**
     * Calls from the web view process into the main process.
     */
    interface WebToMainChannel {
        fun pushStatus()
        fun popStatus()
        fun runPayCallbacks()
    }

    /**
     * Broadcast command, delivered to every process that registered a receiver for it.
     */
    interface ChildProcessCommand {
        fun logout()
    }

    /**
     * The same receiver class is registered in all three processes.
     */
    class BaseChildProcessCommand : ChildProcessCommand {
        override fun logout() {
            UserManager.logout()
        }
    }
}
