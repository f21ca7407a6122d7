/*
 * Sets up the FlutterBoost container framework and configures each Flutter engine it reports with
 * plugins and method-channel bridges. initFlutterBoost builds a router and a lifecycle listener
 * and hands them to FlutterBoost. The listener's NI body calls configureFlutterEngine and its NK
 * body calls dispose. configureFlutterEngine loads the font reader into font, registers plugins,
 * and records each bridge passed through attachBridge so that dispose can release the bridges and
 * the font loader's disposable together. font is lateinit, so reading it before
 * configureFlutterEngine runs throws.
 */
package com.liulishuo.sprout.flutter

import android.app.Activity
import android.content.Context
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.Utils
import com.idlefish.flutterboost.interfaces.IContainerRecord
import com.idlefish.flutterboost.interfaces.INativeRouter
import com.liulishuo.russell.internal.Either
import com.liulishuo.sprout.R
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.User
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.flutter.channels.BaseFlutterBridge
import com.liulishuo.sprout.flutter.channels.FlutterAppConfigBridge
import com.liulishuo.sprout.flutter.channels.FlutterAudioBridge
import com.liulishuo.sprout.flutter.channels.FlutterCommonBridge
import com.liulishuo.sprout.flutter.channels.FlutterComposeImageBridge
import com.liulishuo.sprout.flutter.channels.FlutterConfigSettingBridge
import com.liulishuo.sprout.flutter.channels.FlutterConvertBridge
import com.liulishuo.sprout.flutter.channels.FlutterDownloadBridge
import com.liulishuo.sprout.flutter.channels.FlutterEventBusBridge
import com.liulishuo.sprout.flutter.channels.FlutterFetchHostBridge
import com.liulishuo.sprout.flutter.channels.FlutterFileUploadBridge
import com.liulishuo.sprout.flutter.channels.FlutterGenerateQrcodeBridge
import com.liulishuo.sprout.flutter.channels.FlutterLaunchBridge
import com.liulishuo.sprout.flutter.channels.FlutterMethodBridge
import com.liulishuo.sprout.flutter.channels.FlutterMiniPlayerBridge
import com.liulishuo.sprout.flutter.channels.FlutterPayBridge
import com.liulishuo.sprout.flutter.channels.FlutterPermissionBridge
import com.liulishuo.sprout.flutter.channels.FlutterRecordBridge
import com.liulishuo.sprout.flutter.channels.FlutterRecorderBridge
import com.liulishuo.sprout.flutter.channels.FlutterSavePhotoToAlbumBridge
import com.liulishuo.sprout.flutter.channels.FlutterShareBridge
import com.liulishuo.sprout.flutter.channels.FlutterStorageBridge
import com.liulishuo.sprout.flutter.channels.FlutterUploaderBridge
import com.liulishuo.sprout.flutter.channels.FlutterWebStatusBridge
import com.liulishuo.sprout.flutter.channels.StateBarPlugin
import com.liulishuo.sprout.jsbridge.Downloader
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.utils.SproutLog
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.reactivex.disposables.CompositeDisposable

object FlutterRouterManager {
    /**
     * Holds only bridges added through attachBridge; plugins added directly with plugins.add are
     * not tracked, so dispose never reaches them.
     */
    private val bridges = mutableListOf<BaseFlutterBridge>()
    private val disposables = CompositeDisposable()
    /**
     * configureFlutterEngine sets this to the cached font reader and passes it to
     * Bootstrapping.registerPlugins.
     */
    lateinit var font: (callback: (Either<Throwable, ByteArray>) -> Unit) -> Unit

    fun initFlutterBoost(application: SproutApplication) {
        val router = object : INativeRouter {
            override fun a(
                context: Context,
                url: String?,
                urlParams: MutableMap<String, Any>?,
                requestCode: Int,
                exts: MutableMap<String, Any>?
            ) {
                // The URL is built from url and urlParams, and the same urlParams, requestCode and
                // exts are forwarded unchanged to PageRouter.
                val uRLFromPageName = Utils.e(url, urlParams)
                PageRouter.openPageByUrl(context, uRLFromPageName, urlParams, requestCode, exts)
            }

            override fun a(
                record: IContainerRecord?,
                result: MutableMap<String, Any>?,
                exts: MutableMap<String, Any>?
            ) {
                // If exts is null, or neither flag is true, only the given record's container is
                // passed to z. A null record or container does nothing.
                if (exts != null) {
                    val containerManager =
                        FlutterBoost.instance().containerManager()
                    val containerRecord = containerManager.NR()
                    // toList copies the values into a new list, so the loops below walk a snapshot
                    // that does not change if the map changes while z runs.
                    val containerRecords = containerRecord?.values?.toList()
                    // A flag that is present must hold a Boolean, or the cast throws. isToPage is
                    // checked first, so it wins when both flags are true.
                    if (exts.containsKey("isToPage") && exts["isToPage"] as Boolean) {
                        // Close containers from the top until the requested page is reached
                        containerRecords?.forEach {
                            val pageName = exts["pageName"].toString()
                            SproutLog.d(
                                TAG,
                                "closeContainer pageName = $pageName, containerUrl = ${it.container
                                    .NZ()}"
                            )
                            // A missing pageName becomes the string "null", so unless a container
                            // reports that, every record goes to z. The return exits the whole
                            // router method, not just the lambda. With records A, B and C, and
                            // pageName matching B's NZ(), z runs on A only.
                            if (it.container.NZ() == exts["pageName"].toString()) {
                                return
                            } else {
                                it.container.z(result)
                            }
                        }
                    } else if (exts.containsKey("isToRoot") && exts["isToRoot"] as Boolean) {
                        containerRecords?.forEach {
                            it.container.z(result)
                        }
                    } else {
                        record?.container?.z(result)
                    }
                } else {
                    record?.container?.z(result)
                }
            }
        }
        val listener = object : FlutterBoost.BoostLifecycleListener {
            override fun NH() {
            }

            override fun NI() {
                val flutterEngine = FlutterBoost.instance().engineProvider()
                configureFlutterEngine(flutterEngine)
            }

            override fun NJ() {
            }

            override fun NK() {
                dispose()
            }
        }
        val platform = FlutterBoost.ConfigBuilder(application, router)
            .bR(false)
            .jl(FlutterBoost.ConfigBuilder.bQb)
            .a(FlutterView.RenderMode.texture)
            .a(listener)
            .NL()
        // The listener whose callbacks call configureFlutterEngine and dispose is connected only
        // by this call.
        FlutterBoost.instance().a(platform)
    }

    fun dispose() {
        // After each bridge is disposed the list is cleared, so a later configureFlutterEngine
        // does not dispose stale bridges again.
        bridges.forEach {
            it.dispose()
        }
        bridges.clear()
        disposables.dispose()
        // After dispose, font is a no-op, so reading it does not throw, but callbacks passed to it
        // are never called.
        font = {}
    }

    fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val currentActivity = FlutterBoost.instance().currentActivity()
        val res = currentActivity.resources
        // f must become font before registerPlugins runs, because registerPlugins receives the
        // font value at that moment. The disposable goes into disposables.
        val (disposable, f) = res.readRawCached(R.font.square_and_round)
        disposables.add(disposable)
        font = f
        Bootstrapping.registerPlugins(flutterEngine, font)
        // These three plugins are not put in bridges. FlutterDownloadBridge throws at the !! if
        // SproutApplication.context is null.
        flutterEngine.plugins.add(StateBarPlugin())
        flutterEngine.plugins.add(FlutterRecordBridge())
        flutterEngine.plugins.add(FlutterDownloadBridge(Downloader(SproutApplication.context!!)))
        attachBridge(flutterEngine, FlutterCommonBridge())
        attachBridge(flutterEngine, FlutterMethodBridge())
        attachBridge(flutterEngine, FlutterComposeImageBridge())
        attachBridge(flutterEngine, FlutterRecorderBridge())
        attachBridge(flutterEngine, FlutterPermissionBridge())
        attachBridge(flutterEngine, FlutterShareBridge())
        attachBridge(flutterEngine, FlutterAppConfigBridge())
        // FlutterWebStatusBridge, FlutterLaunchBridge and FlutterEventBusBridge are not
        // constructed here, so the same instance is attached at every engine configuration and
        // disposed by every dispose.
        attachBridge(flutterEngine, FlutterWebStatusBridge)
        attachBridge(flutterEngine, FlutterMiniPlayerBridge())
        attachBridge(flutterEngine, FlutterConfigSettingBridge())
        attachBridge(flutterEngine, FlutterAudioBridge())
        attachBridge(flutterEngine, FlutterFileUploadBridge())
        attachBridge(flutterEngine, FlutterStorageBridge())
        attachBridge(flutterEngine, FlutterLaunchBridge)
        attachBridge(flutterEngine, FlutterGenerateQrcodeBridge())
        attachBridge(flutterEngine, FlutterSavePhotoToAlbumBridge())
        attachBridge(flutterEngine, FlutterPayBridge())
        attachBridge(flutterEngine, FlutterFetchHostBridge())
        attachBridge(flutterEngine, FlutterUploaderBridge())
        attachBridge(flutterEngine, FlutterConvertBridge())
        attachBridge(flutterEngine, FlutterEventBusBridge)
        // Runs after all registration above; it acts only if VideoPlayerPlugin is already among
        // the engine's plugins.
        configureLingoPlayer(flutterEngine, currentActivity)
    }

    private fun configureLingoPlayer(flutterEngine: FlutterEngine, currentActivity: Activity) {
        // Any exception, including one from the account lookup in shouldUseLingoPlayer, is logged
        // and swallowed, so configuration ends without switching the player.
        try {
            if (shouldUseLingoPlayer(currentActivity)
                && flutterEngine.plugins.has(io.flutter.plugins.videoplayer.VideoPlayerPlugin::class.java)
            ) {
                SproutLog.d(TAG, "VideoPlayer use LingoVideoPlayer")
                (flutterEngine.plugins.get(io.flutter.plugins.videoplayer.VideoPlayerPlugin::class.java) as io.flutter.plugins.videoplayer.VideoPlayerPlugin).setUseLingoPlayer(
                    true
                )
            }
        } catch (e: Exception) {
            SproutLog.e(TAG, "configUseLingoPlayer error !", e)
        }
    }

    // Users are bucketed by account number; a bucket below the configured rate gets the Lingo player
    private fun shouldUseLingoPlayer(currentActivity: Activity): Boolean {
        val flutterPlayerRate = SproutAppConfig.getFlutterPlayerRate()
        SproutLog.d(TAG, "VideoPlayer flutterPlayerRate = $flutterPlayerRate")
        // Blocks the calling thread until observeUser yields; a null user always gets false.
        val user = UserManager.observeUser().blockingGet() as User?
        if (user != null) {
            // Example: if flutterPlayerRate * 10000 is 3000, login 102999 gives bucket 2999 and
            // returns true, while 123456 gives 3456 and returns false. A login that is not numeric
            // makes toLong throw, which configureLingoPlayer catches.
            val llsAccount = user.login.toLong() % baseTestAccount
            SproutLog.d(
                TAG,
                "VideoPlayer llsAccount % baseTestAccount = $llsAccount ,," +
                        "  flutterPlayerRate * baseTestAccount = ${flutterPlayerRate * baseTestAccount}"
            )
            if (llsAccount < flutterPlayerRate * baseTestAccount) return true
        }
        return false
    }

    /**
     * attach runs first, so a bridge whose attach throws is never recorded in bridges.
     */
    private fun attachBridge(flutterEngine: FlutterEngine, bridge: BaseFlutterBridge) {
        bridge.attach(flutterEngine)
        bridges.add(bridge)
    }

    const val TAG = "FlutterRouterManager"
    /**
     * The number of account buckets; flutterPlayerRate is scaled by it to get the bucket
     * threshold.
     */
    private const val baseTestAccount = 10000
}
