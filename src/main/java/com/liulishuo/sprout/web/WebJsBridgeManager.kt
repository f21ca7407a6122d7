/*
 * Connects a WebView page to a set of native JS bridges. It sets itself up as the page's
 * JavaScript interface, and every bridge attaches with one shared evaluator and WEB_BRIDGE_TAG.
 * Page calls to invoke or invokeSync reach JsBridgeDispatcher under that tag, and script sent back
 * to the page is posted to the main looper. The host activity drives the lifecycle: start
 * registers the headset receiver and completes any pending share, onActivityStop unregisters the
 * receiver, and runDisposables detaches the bridges.
 */
package com.liulishuo.sprout.web

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.liulishuo.lingococos2dx.jsbridge.BaseJsBridge
import com.liulishuo.lingococos2dx.jsbridge.JsBridgeDispatcher
import com.liulishuo.lingococos2dx.jsbridge.JsEvaluator
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingoweb.JsBridge
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.game.PathManager
import com.liulishuo.sprout.game.SearchPathJsBridge
import com.liulishuo.sprout.game.SearchPathProvider
import com.liulishuo.sprout.instrument.GradeServiceManager
import com.liulishuo.sprout.instrument.RecordManager
import com.liulishuo.sprout.jsbridge.AppConfigInfo
import com.liulishuo.sprout.jsbridge.AppConfigJsBridge
import com.liulishuo.sprout.jsbridge.AudioPlayerBridge
import com.liulishuo.sprout.jsbridge.AudioProcessBridge
import com.liulishuo.sprout.jsbridge.BaseSproutJsBridge
import com.liulishuo.sprout.jsbridge.CheckCameraPermission
import com.liulishuo.sprout.jsbridge.CheckNotificationPermission
import com.liulishuo.sprout.jsbridge.CheckPermissionBridge
import com.liulishuo.sprout.jsbridge.CheckRecordPermission
import com.liulishuo.sprout.jsbridge.DivaBridge
import com.liulishuo.sprout.jsbridge.DownloadJsBridge
import com.liulishuo.sprout.jsbridge.Downloader
import com.liulishuo.sprout.jsbridge.FileDownloader
import com.liulishuo.sprout.jsbridge.GameFileDownloadJsBridge
import com.liulishuo.sprout.jsbridge.GameZipDownloadJsBridge
import com.liulishuo.sprout.jsbridge.Log
import com.liulishuo.sprout.jsbridge.LogJsBridge
import com.liulishuo.sprout.jsbridge.MethodRealization
import com.liulishuo.sprout.jsbridge.NativeInfoBridge
import com.liulishuo.sprout.jsbridge.NetJsBridge
import com.liulishuo.sprout.jsbridge.NotificationPermission
import com.liulishuo.sprout.jsbridge.NotificationPermissionBridge
import com.liulishuo.sprout.jsbridge.OpenMiniProgram
import com.liulishuo.sprout.jsbridge.OpenWxMiniProgramJsBridge
import com.liulishuo.sprout.jsbridge.ParentalGate
import com.liulishuo.sprout.jsbridge.ParentalGateJsBridge
import com.liulishuo.sprout.jsbridge.RecordJsBridge
import com.liulishuo.sprout.jsbridge.Storage
import com.liulishuo.sprout.jsbridge.StorageJsBridge
import com.liulishuo.sprout.jsbridge.SyncMethodJsBridge
import com.liulishuo.sprout.jsbridge.SystemEventReceiver
import com.liulishuo.sprout.jsbridge.ThemeDownloadJsBridge
import com.liulishuo.sprout.jsbridge.ThemeDownloader
import com.liulishuo.sprout.jsbridge.ToastBridge
import com.liulishuo.sprout.jsbridge.TrackJsBridge
import com.liulishuo.sprout.jsbridge.WechatShareJsBridge
import com.liulishuo.sprout.jsbridge.WxShare
import com.liulishuo.sprout.jsbridge.ZipDownloader
import com.tencent.bugly.crashreport.CrashReport
import java.io.File

/**
 * The two callbacks dealErrorPage and keepLight are only called from WebViewAboutBridge, and
 * always through mainHandler.
 */
class WebJsBridgeManager(
    controller: JsBridge.WebViewController,
    private val context: Activity,
    private val pathProvider: PathProviderWebBridge,
    private val pathSearcher: (Context, String) -> String,
    private val dealErrorPage: (enable: Boolean) -> Unit,
    private val keepLight: (keep: Boolean) -> Unit
) {

    /**
     * Records whether systemEventReceiver is registered now, so start and onActivityStop can each
     * be called repeatedly without registering or unregistering twice.
     */
    private var headsetReceiverRegistered = false

    /**
     * Holds one detach closure per bridge attached in init, in attach order, for runDisposables.
     */
    private val disposables = mutableListOf<() -> Unit>()

    private val systemEventReceiver = SystemEventReceiver()

    /**
     * Kept as a field because both WechatShareJsBridge and start use this same instance.
     */
    private val wxShare = WxShare(context, pathProvider::getCourseDirPath, pathSearcher)

    private val mainHandler = Handler(Looper.getMainLooper())

    // Scripts from the bridges are always run on the main thread
    private val jsEvaluator = object : JsEvaluator {
        override fun evaluate(js: String) {
            // evaluate returns at once, and the scripts run later on the main thread in the order
            // they were posted.
            mainHandler.post { controller.executeScript(js) }
        }
    }

    companion object {
        private const val WEB_BRIDGE_TAG = "web_bridge_tag"
        private const val JS_INTERFACE_NAME = "AndroidApiCocos"
    }

    /**
     * The dispatcher finds bridges by tag, so a bridge is reachable from invoke and invokeSync
     * only if it is attached with WEB_BRIDGE_TAG.
     */
    init {
        controller.setJavaScriptEnabled(true)
        controller.addJavascriptInterface(this, JS_INTERFACE_NAME)

        // Saves a detach closure for the bridge, which runDisposables will later run.
        fun addDispose(b: BaseJsBridge) {
            disposables.add { b.detach() }
        }

        // This local zero-argument extension forwards to the member attach(evaluator, tag), so it
        // does not call itself.
        fun BaseJsBridge.attach(): BaseJsBridge = this.attach(jsEvaluator, WEB_BRIDGE_TAG)

        addDispose(TrackJsBridge().attach())
        addDispose(LogJsBridge(Log("web_bridge_log")).attach())
        addDispose(SearchPathJsBridge(PathManager, context).attach())
        addDispose(StorageJsBridge(Storage(context)).attach())
        addDispose(
                RecordJsBridge(
                        pathProvider::getCourseDirPath,
                        GradeServiceManager(
                                context, RecordManager(), pathProvider::getRecordAudioPath
                        )
                ).attach()
        )
        addDispose(NetJsBridge().attach())
        addDispose(DownloadJsBridge(pathProvider::getCourseDirPath, Downloader(context)).attach())
        addDispose(
                ThemeDownloadJsBridge(
                        pathProvider::getThemeDirPath,
                        ThemeDownloader(context)
                ).attach()
        )
        addDispose(
                GameFileDownloadJsBridge(
                        pathProvider::getUserDataDirPath, FileDownloader(context)
                ).attach()
        )
        addDispose(GameZipDownloadJsBridge(pathProvider::getPatchDirPath, ZipDownloader(context)).attach())
        addDispose(
                CheckPermissionBridge(
                        CheckCameraPermission(),
                        CheckRecordPermission(),
                        CheckNotificationPermission(),
                        context
                ).attach()
        )
        addDispose(
                NotificationPermissionBridge(NotificationPermission(), context).attach()
        )
        addDispose(ParentalGateJsBridge(ParentalGate(context)).attach())
        addDispose(
                SyncMethodJsBridge(
                        MethodRealization(
                                pathProvider::getCourseDirPath,
                                pathProvider::getPatchDirPath,
                                pathProvider::getThemeDirPath,
                                pathProvider::getUserDataDirPath
                        )
                ).attach()
        )
        addDispose(OpenWxMiniProgramJsBridge(OpenMiniProgram(context)).attach())
        addDispose(WechatShareJsBridge(wxShare).attach())
        addDispose(AppConfigJsBridge(AppConfigInfo()).attach())
        addDispose(ToastBridge(context).attach())
        addDispose(DivaBridge().attach())
        addDispose(WebViewAboutBridge().attach())
        // searchPath is a getter without a backing field, so reading it here in init is valid; it
        // only reads pathProvider, which the constructor has already set.
        addDispose(AudioPlayerBridge(searchPath).attach())
        addDispose(AudioProcessBridge(searchPath).attach())
        addDispose(NativeInfoBridge().attach())
    }

    /**
     * The page calls this asynchronously; null arguments go to the dispatcher unchanged, and the
     * result is expected through callbackId.
     */
    @JavascriptInterface
    fun invoke(method: String?, params: String?, callbackId: String?) {
        JsBridgeDispatcher.dispatch(WEB_BRIDGE_TAG, method, params, callbackId)
    }

    /**
     * Returns the dispatcher's string straight to the calling script, which waits until this
     * returns.
     */
    @JavascriptInterface
    fun invokeSync(method: String?, params: String?): String {
        return JsBridgeDispatcher.syncDispatch(WEB_BRIDGE_TAG, method, params)
    }

    /**
     * Runs each bridge's detach in attach order; it leaves the system receiver alone, which
     * onActivityStop handles.
     */
    fun runDisposables() {
        disposables.forEach { it.invoke() }
    }

    fun start() {
        // The flag inside registerSystemReceiver turns a repeated start into a no-op for the
        // receiver, but completeShare still runs every time.
        registerSystemReceiver()
        wxShare.completeShare()
    }

    fun onActivityStop() {
        unregisterSystemReceiver()
    }

    private fun registerSystemReceiver() {
        if (!headsetReceiverRegistered) {
            headsetReceiverRegistered = true
            val filter = IntentFilter()
            // Listens both for wired headset plugging and for Bluetooth headset connection-state
            // changes.
            filter.addAction(AudioManager.ACTION_HEADSET_PLUG)
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
            context.registerReceiver(systemEventReceiver, filter)
        }
    }

    /**
     * Tries the directories in the listed order and returns the absolute path of the first
     * candidate that lies inside its directory and exists, or null if none does. For example, if
     * "a.mp3" exists in both the user-data and course directories, the user-data path is returned;
     * "../x" resolves outside every directory and gives null.
     */
    private val searchPath: (String) -> String?
        get() = { fileName ->
            listOf(
                    pathProvider.getUserDataDirPath(),
                    pathProvider.getCourseDirPath(),
                    pathProvider.getRecordAudioPath(),
                    pathProvider.getPatchDirPath(),
                    pathProvider.getThemeDirPath()
            ).map { dir ->
                dir to File(dir, fileName)
            }.find { (dir, f) ->
                isInsideDir(dir, f) && f.exists()
            }?.second?.absolutePath
        }

    /**
     * Uses canonical paths, so ".." segments and symlinks are resolved before the comparison.
     */
    private fun isInsideDir(dir: String, file: File): Boolean {
        return try {
            val basePath = File(dir).canonicalPath
            val targetPath = file.canonicalPath
            // Adding the separator stops "/data/course2/x" from matching the base "/data/course"
            // by plain string prefix.
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            // The equality case accepts a name such as "." that resolves to the directory itself.
            targetPath == basePath || targetPath.startsWith(prefix)
        } catch (e: Exception) {
            // When canonicalPath throws, the file is treated as outside the directory, so
            // searchPath skips it.
            false
        }
    }

    private fun unregisterSystemReceiver() {
        if (headsetReceiverRegistered) {
            try {
                // The flag is cleared before the call, so even if unregisterReceiver throws, the
                // next start registers again.
                headsetReceiverRegistered = false
                context.unregisterReceiver(systemEventReceiver)
            } catch (e: Exception) {
                // The exception is reported to the crash reporter and not rethrown, so stopping
                // the activity goes on.
                CrashReport.postCatchedException(e)
            }
        }
    }

    /**
     * Adds the record-audio directory to the provider's other directories; searchPath and
     * GradeServiceManager use it.
     */
    interface PathProviderWebBridge : SearchPathProvider {
        fun getRecordAudioPath(): String
    }

    /**
     * This is the parameter type of enableErrorPage below.
     */
    private data class EnableWebErrorPageP(val enable: Boolean) : SPKeepable

    /**
     * This is the parameter type of setKeepScreenOn below.
     */
    private data class SetKeepScreenOn(val keepScreenOn: Boolean) : SPKeepable

    /**
     * It is an inner class so that it can use mainHandler and the outer callbacks, and it is
     * attached in init like the other bridges.
     */
    private inner class WebViewAboutBridge : BaseSproutJsBridge() {

        @JsMethod("enableErrorPage")
        fun enableErrorPage(params: EnableWebErrorPageP) {
            // The error-page callback is posted to the main thread, whatever thread the bridge
            // call arrives on.
            mainHandler.post {
                dealErrorPage.invoke(params.enable)
            }
        }

        @JsMethod("setKeepScreenOn")
        fun setKeepScreenOn(params: SetKeepScreenOn) {
            // The keep-screen-on callback is also posted, so it runs on the main thread.
            mainHandler.post {
                keepLight.invoke(params.keepScreenOn)
            }
        }
    }
}
