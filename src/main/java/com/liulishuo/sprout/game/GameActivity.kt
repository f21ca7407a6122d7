/*
 * Hosts a cocos2d-x game screen and answers the game's requests to native code through the IApp
 * methods that AppJsBridge calls. Callers open it through the companion's start, which carries the
 * page and a JSON parameter string as intent extras. launchOption hands both of them back to the
 * game. onCreate sets up the script bindings, logging, directories, a video player, a
 * JsBridgeManager and three host bridges, and onDestroy tears these down. gameShowing is shared
 * state: showGameInterface, hideGameInterface and onResume change it through setGameShowing, which
 * tells the registered visibility callbacks only when the value changes.
 */
package com.liulishuo.sprout.game

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.lingococos2dx.LingoCocos2dxActivity
import com.liulishuo.lingococos2dx.jsbridge.BaseJsBridge
import com.liulishuo.lingococos2dx.jsbridge.JsEvaluatorCocos
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.sprout.aix.JSBindingManager
import com.liulishuo.sprout.flutter.PageRouter
import com.liulishuo.sprout.jsbridge.AECJsBridge
import com.liulishuo.sprout.jsbridge.AppJsBridge
import com.liulishuo.sprout.jsbridge.GenerateTTS
import com.liulishuo.sprout.jsbridge.GenerateTTSBridge
import com.liulishuo.sprout.jsbridge.IApp
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.wxapi.ShareHelper

/**
 * The cocos2d-x game host; it runs in the ":game" process. The game's JS is the host of the
 * lesson: it reads the page ("study", "eva", "punchIn", "calendar") and its parameters through
 * launchOption, and reaches native through the bridges mounted here.
 */
class GameActivity : LingoCocos2dxActivity(), IApp {

    /**
     * Created in onCreate and handed to jsBridgeManager; released in onDestroy after the bridges
     * are detached.
     */
    private lateinit var videoPlayer: LingoVideoPlayer
    private lateinit var jsBridgeManager: JsBridgeManager
    /**
     * Every bridge attached in onCreate is kept here so that onDestroy can detach each one.
     */
    private val hostBridges = mutableListOf<BaseJsBridge>()
    private val gameVisibleCallbacks = mutableListOf<IApp.GameVisibleCallback>()
    /**
     * Starts true, so the first showGameInterface or onResume notifies nobody; only a hide
     * followed by a show produces callbacks.
     */
    private var gameShowing = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The scripts' player and recorder factories are in place before the engine runs them.
        JSBindingManager.init(applicationContext)
        super.onCreate(savedInstanceState)
        CocosLogHelper.initLog()
        PathManager.initDirectories(this)
        videoPlayer = LingoVideoPlayer(this)
        jsBridgeManager = JsBridgeManager(this, videoPlayer)
        // The three bridges go through the same attach call, each with a new JsEvaluatorCocos and
        // the same tag. The TTS generator writes its output under the app's cache directory.
        listOf(AppJsBridge(this), AECJsBridge(), GenerateTTSBridge(GenerateTTS(object : GenerateTTS.OutputFileGenerator {
            override fun getOutputDir(): String = cacheDir.absolutePath
        }))).forEach {
            it.attach(JsEvaluatorCocos(), "cocos_bridge_tag")
            hostBridges.add(it)
        }
    }

    override fun onStart() {
        super.onStart()
        jsBridgeManager.onActivityStart()
    }

    override fun onStop() {
        super.onStop()
        jsBridgeManager.onActivityStop()
    }

    override fun onDestroy() {
        // Bridges are detached before the manager's disposers run and the player is released, and
        // super.onDestroy comes last, the reverse of onCreate, where super ran before these
        // objects were made.
        hostBridges.forEach { it.detach() }
        jsBridgeManager.runDisposers()
        videoPlayer.release()
        super.onDestroy()
    }

    // IApp: what the game asks of its host through AppJsBridge

    override fun getAppVersion(): String? = packageManager.getPackageInfo(packageName, 0).versionName

    /** Answers the game's getPasteboard. */
    override fun getPasteboard(): String? =
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
            ?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(this)?.toString()

    /**
     * Total memory comes from ActivityManager in bytes and is divided by 1024 twice to give MiB,
     * so 4294967296 bytes is reported as 4096. The other fields are fixed values, apart from the
     * OS release (empty if absent), the WeChat check and the files directory.
     */
    override fun getDeviceInfo(): AppJsBridge.DeviceInfo = AppJsBridge.DeviceInfo(
        physicalMemory = (ActivityManager.MemoryInfo().also { (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it) }.totalMem / 1024 / 1024).toInt(),
        osVersion = Build.VERSION.RELEASE ?: "",
        wechatInstalled = ShareHelper.isWechatInstalled(this),
        baseDirectory = filesDir.absolutePath,
        isDevContents = false,
        isGameDebugOn = false,
        currentEnvironment = 0,
        inBetaTest = false,
        hotPatchEnabled = true,
        gameZipDownloadEnabled = true,
        visionProtectModeEnabled = false,
        aixAllowedProviders = listOf("zego", "local"),
        adaptType = 0
    )

    /**
     * Notifies the visibility callbacks only if the game was hidden.
     */
    override fun showGameInterface() {
        setGameShowing(true)
    }

    /** The game exits to the app. */
    override fun exitGame() {
        finish()
    }

    override fun hideGameInterface() {
        setGameShowing(false)
    }

    /** The main process kills this process and starts the game again on the same page. */
    override fun restartGame() {
        // The bundle carries the current page and parameters, as empty strings if the extras are
        // missing, plus this process's pid for the main activity to act on.
        val bundle = Bundle().apply {
            putBoolean("NEED_TO_RESTART", true)
            putString("TARGET_GAME_PAGE", intent.getStringExtra(EXTRA_PAGE) ?: "")
            putString("LAUNCH_PARAMS", intent.getStringExtra(EXTRA_PARAMS) ?: "")
            putInt("PROCESS_PID", Process.myPid())
        }
        // The main activity is named by a class string rather than a class reference. NEW_TASK
        // with CLEAR_TOP brings it forward and clears the activities above it in its task.
        startActivity(Intent().setClassName(this, MAIN_ACTIVITY)
            .putExtra("RESTART_GAME_BUNDLE", bundle)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun setScreenOn(screenOn: Boolean) {
        if (screenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun setOpaque(opaque: Boolean) {
        // INVISIBLE hides the GL surface but keeps its layout space, so changing the opacity does
        // not reflow the window.
        glSurfaceView.visibility = if (opaque) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Builds {"page": ..., "params": ...}. A missing page extra falls back to DEFAULT_PAGE
     * ("study"), and params is left out when its extra is missing or empty.
     */
    override fun launchOption(): JsonElement = JsonObject().apply {
        addProperty("page", intent.getStringExtra(EXTRA_PAGE) ?: DEFAULT_PAGE)
        val params = intent.getStringExtra(EXTRA_PARAMS)
        if (!params.isNullOrEmpty()) {
            // Params that fail to parse are logged and the key is still added, holding JSON null,
            // because Gson stores a null value as JsonNull.
            add("params", try {
                JsonParser.parseString(params)
            } catch (e: Exception) {
                SproutLog.w(TAG, "launch params are not JSON: $params")
                null
            })
        }
    }

    /** The game's showNativeLoadingPage: the loading page it asks for. */
    override fun showLoadingPage(loadingType: String) {
        // Only logs the requested type; no loading page is shown.
        SproutLog.i(TAG, "native loading page $loadingType")
    }

    /** The game's navigate and navigateHideGame: opens the page. */
    override fun openUrl(url: String) {
        PageRouter.openPageByUrl(this, url)
    }

    override fun shareContent(content: String) {
        // A chooser with a null title lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content), null))
    }

    /**
     * Replaces the primary clip with an unlabelled plain-text clip, which getPasteboard reads back
     * as the clip's first item.
     */
    override fun copyText(text: String) {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, text))
    }

    override fun showToast(msg: AppJsBridge.ToastMsg) {
        Toast.makeText(this, msg.message, Toast.LENGTH_SHORT).show()
    }

    override fun showAppStoreScorePage() {
        try {
            // Without a store app, no activity handles the market: scheme and startActivity
            // throws. The exception is logged so the game keeps running.
            startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=$packageName")))
        } catch (e: Exception) {
            SproutLog.w(TAG, "no app store: $e")
        }
    }

    /**
     * A new callback gets the current state at once, so a callback added while the game is hidden
     * learns this without waiting for the next change.
     */
    override fun addGameVisibleCallback(callback: IApp.GameVisibleCallback) {
        gameVisibleCallbacks.add(callback)
        callback.isGameShow(gameShowing)
    }

    override fun onResume() {
        super.onResume()
        // Every resume marks the game as shown, even if the game hid its interface before the
        // activity paused.
        setGameShowing(true)
    }

    private fun setGameShowing(showing: Boolean) {
        // Repeated calls with the same value are ignored, so callbacks see only transitions.
        if (gameShowing == showing) return
        gameShowing = showing
        gameVisibleCallbacks.forEach { it.isGameShow(showing) }
    }

    // CocosReport: what the engine reports

    override fun reportAllCocosLog(level: Int, tag: String, message: String) {
        // The engine's level is not used; every engine log line is written at info level.
        SproutLog.i(tag, message)
    }

    override fun reportCocosDownloaderLog(message: String) {
        SproutLog.i("CocosDownloader", message)
    }

    override fun reportJSException(location: String, message: String, stack: String) {
        // Location, message and stack go into a single error entry.
        SproutLog.e(TAG, "JS exception at $location: $message\n$stack", null)
    }

    companion object {
        const val TAG = "GameActivity"
        const val EXTRA_PAGE = "game_page"
        const val EXTRA_PARAMS = "game_params"
        const val DEFAULT_PAGE = "study"
        private const val MAIN_ACTIVITY = "com.liulishuo.normandy.MainActivity"

        /** Opens the game on [page] with no parameters. */
        @JvmStatic
        fun launch(activity: Activity, page: String) = start(activity, page, "")

        /**
         * Same as launch: opens the page with an empty parameter string.
         */
        @JvmStatic
        fun launchDefault(activity: Activity, page: String) = start(activity, page, "")

        /** Opens the game on [page] with JSON [params]. */
        @JvmStatic
        fun launchGame(activity: Activity, page: String, params: String) = start(activity, page, params)

        /**
         * Same as launchGame.
         */
        @JvmStatic
        fun startGame(activity: Activity, page: String, params: String) = start(activity, page, params)

        @JvmStatic
        fun start(context: Context, page: String, params: String) {
            val intent = Intent(context, GameActivity::class.java)
                .putExtra(EXTRA_PAGE, page)
                .putExtra(EXTRA_PARAMS, params)
            // A non-Activity context has no task to start into, so Android requires NEW_TASK
            // there. An activity starts the game in its own task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
