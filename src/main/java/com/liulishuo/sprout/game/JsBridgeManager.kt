/*
 * Exposes native Android features to the Cocos game's script by creating a set of JS bridges,
 * attaching each one to a new Cocos evaluator under the same tag, and recording a detach action
 * for each. The init block mounts every bridge once, in a fixed order. Many bridges get lambdas
 * that read course, theme, patch or user-data directories from one shared search path provider.
 * The host then drives the lifecycle: onActivityStart registers the headset broadcast receiver and
 * calls completeShare on the share helper, onActivityStop unregisters that receiver, and
 * runDisposers detaches every mounted bridge.
 */
package com.liulishuo.sprout.game

import android.app.Activity
import android.bluetooth.BluetoothHeadset
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.liulishuo.lingococos2dx.LingoCocos2dxHelper
import com.liulishuo.lingococos2dx.jsbridge.BaseJsBridge
import com.liulishuo.lingococos2dx.jsbridge.JsEvaluatorCocos
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.sprout.instrument.GradeServiceManager
import com.liulishuo.sprout.instrument.IRecorder
import com.liulishuo.sprout.instrument.IScoreGradeService
import com.liulishuo.sprout.instrument.RecordManager
import com.liulishuo.sprout.jsbridge.AppConfigInfo
import com.liulishuo.sprout.jsbridge.AppConfigJsBridge
import com.liulishuo.sprout.jsbridge.CheckCameraPermission
import com.liulishuo.sprout.jsbridge.CheckNotificationPermission
import com.liulishuo.sprout.jsbridge.CheckPermissionBridge
import com.liulishuo.sprout.jsbridge.CheckRecordPermission
import com.liulishuo.sprout.jsbridge.DownloadJsBridge
import com.liulishuo.sprout.jsbridge.Downloader
import com.liulishuo.sprout.jsbridge.DubShowJsBridge
import com.liulishuo.sprout.jsbridge.FileDownloader
import com.liulishuo.sprout.jsbridge.GameFileDownloadJsBridge
import com.liulishuo.sprout.jsbridge.GameZipDownloadJsBridge
import com.liulishuo.sprout.jsbridge.HybridDubShow
import com.liulishuo.sprout.jsbridge.Log
import com.liulishuo.sprout.jsbridge.LogJsBridge
import com.liulishuo.sprout.jsbridge.MethodRealization
import com.liulishuo.sprout.jsbridge.NetJsBridge
import com.liulishuo.sprout.jsbridge.NotificationPermission
import com.liulishuo.sprout.jsbridge.NotificationPermissionBridge
import com.liulishuo.sprout.jsbridge.OpenMiniProgram
import com.liulishuo.sprout.jsbridge.OpenWxMiniProgramJsBridge
import com.liulishuo.sprout.jsbridge.ParentalGate
import com.liulishuo.sprout.jsbridge.ParentalGateJsBridge
import com.liulishuo.sprout.jsbridge.Playback
import com.liulishuo.sprout.jsbridge.PlaybackJsBridge
import com.liulishuo.sprout.jsbridge.RecordJsBridge
import com.liulishuo.sprout.jsbridge.Storage
import com.liulishuo.sprout.jsbridge.StorageJsBridge
import com.liulishuo.sprout.jsbridge.SyncMethodJsBridge
import com.liulishuo.sprout.jsbridge.SystemEvent
import com.liulishuo.sprout.jsbridge.SystemEventJsBridge
import com.liulishuo.sprout.jsbridge.SystemEventReceiver
import com.liulishuo.sprout.jsbridge.ThemeDownloadJsBridge
import com.liulishuo.sprout.jsbridge.ThemeDownloader
import com.liulishuo.sprout.jsbridge.TrackJsBridge
import com.liulishuo.sprout.jsbridge.WechatShareJsBridge
import com.liulishuo.sprout.jsbridge.WxShare
import com.liulishuo.sprout.jsbridge.ZipDownloader
import com.tencent.bugly.crashreport.CrashReport
import java.io.File

/**
 * The context must be an Activity, because several initializers cast it with as Activity and would
 * throw ClassCastException during construction otherwise.
 */
class JsBridgeManager(
    private val context: Context,
    lingoVideoPlayer: LingoVideoPlayer
) {
    /**
     * One receiver instance is shared by the SystemEvent bridge and by the register and unregister
     * methods below, so broadcasts that reach it are the ones the bridge sees.
     */
    private val systemEventReceiver = SystemEventReceiver()
    private val searchPathProvider: SearchPathProvider =
        PathManager.getProvider()
    /**
     * Holds one detach lambda per mounted bridge, appended in mount order and run by runDisposers.
     */
    private val disposers = mutableListOf<() -> Unit>()
    /**
     * Declared before init, so Kotlin's top-to-bottom initialization makes it ready when
     * WechatShareJsBridge receives it at the end of init.
     */
    private var wxShare: WxShare = WxShare(context as Activity,
        { searchPathProvider.getCourseDirPath() },
        { ctx, path ->
            LingoCocos2dxHelper.resolveAssetPath(ctx, path)
        })
    
    /**
     * Wraps detach in a lambda and queues it instead of calling it now, so detaching is deferred
     * until runDisposers.
     */
    private fun BaseJsBridge.dispose() = disposers.add { detach() }
    
    /**
     * The chained dispose calls in init depend on attach returning the bridge itself.
     */
    private fun BaseJsBridge.mountJsEvaluator() =
        attach(JsEvaluatorCocos(), "cocos_bridge_tag")

    /**
     * Path arguments are passed as lambdas, so the directory is read from the provider each time a
     * lambda runs rather than fixed at construction.
     */
    init {
        // 加载 track
        TrackJsBridge().mountJsEvaluator().dispose();
        // 加载 log
        LogJsBridge(Log("cocos_native_game")).mountJsEvaluator().dispose();
        // 加载 search path
        SearchPathJsBridge(
                PathManager, context
        ).mountJsEvaluator().dispose()
        // 加载 storage 存储
        StorageJsBridge(Storage(context)).mountJsEvaluator().dispose()
        // 加载 record 录音打分
        val recordManager: IRecorder = RecordManager()

        val scoreManager: IScoreGradeService = GradeServiceManager(
                context, recordManager
        ) {
            // Gives GradeServiceManager the app cache directory's absolute path as its working
            // directory.
            val dir = context.cacheDir
            return@GradeServiceManager dir.absolutePath
        }
        RecordJsBridge({ searchPathProvider.getCourseDirPath() }, scoreManager).mountJsEvaluator()
                .dispose()
        // 加载 playback 回放桥
        PlaybackJsBridge(
                { searchPathProvider.getCourseDirPath() },
                Playback(lingoVideoPlayer),
                context as Activity
        ).mountJsEvaluator().dispose()
        // 加载 net
        NetJsBridge().mountJsEvaluator().dispose()
        // 加载 download
        DownloadJsBridge(
                { searchPathProvider.getCourseDirPath() }, Downloader(context)
        ).mountJsEvaluator().dispose()
        // 加载 theme assets 下载桥
        ThemeDownloadJsBridge(
                { searchPathProvider.getThemeDirPath() }, ThemeDownloader(context)
        ).mountJsEvaluator().dispose()

        // 加载文件下载
        GameFileDownloadJsBridge(
                { searchPathProvider.getUserDataDirPath() }, FileDownloader(context)
        ).mountJsEvaluator().dispose()

        // 加载压缩包下载
        GameZipDownloadJsBridge(
                { searchPathProvider.getPatchDirPath() }, ZipDownloader(context)
        ).mountJsEvaluator().dispose()

        DubShowJsBridge(
            { searchPathProvider.getCourseDirPath() },
            HybridDubShow(object : HybridDubShow.OutputFileGenerator {
                // Each call builds a new name in the activity cache directory from the current
                // time, for example 1700000000000.aac.
                override fun getOutputFilePath(): String {
                    return File(
                        (context as Activity).cacheDir, "${System.currentTimeMillis()}.aac"
                    ).absolutePath
                }
            }),
            context
        ).mountJsEvaluator().dispose()

        CheckPermissionBridge(
            CheckCameraPermission(),
            CheckRecordPermission(),
            CheckNotificationPermission(),
            context as Activity
        ).mountJsEvaluator().dispose()

        NotificationPermissionBridge(NotificationPermission(),
            context as Activity).mountJsEvaluator().dispose()

        ParentalGateJsBridge(
            ParentalGate(
                context as Activity,
            )
        ).mountJsEvaluator().dispose()

        SyncMethodJsBridge(
            MethodRealization(
                { searchPathProvider.getCourseDirPath() },
                { searchPathProvider.getPatchDirPath() },
                { searchPathProvider.getThemeDirPath() },
                { searchPathProvider.getUserDataDirPath() })
        ).mountJsEvaluator().dispose()
        
        OpenWxMiniProgramJsBridge(OpenMiniProgram(context as Activity)).mountJsEvaluator()
            .dispose()
        SystemEventJsBridge(SystemEvent(context, systemEventReceiver)).mountJsEvaluator()
            .dispose()
        WechatShareJsBridge(wxShare).mountJsEvaluator().dispose()
        AppConfigJsBridge(AppConfigInfo()).mountJsEvaluator().dispose()
    }

    /**
     * Returns the same context passed to the constructor.
     */
    fun getContext(): Context = context

    /**
     * Registers the receiver before calling completeShare.
     */
    fun onActivityStart() {
        registerSystemEventReceiver()
        wxShare.completeShare()
    }

    fun onActivityStop() {
        unregisterSystemEventReceiver()
    }

    /**
     * Tracks whether the receiver is registered, so start and stop stay balanced even when either
     * is called more than once.
     */
    private var receiverRegistered = false

    private fun registerSystemEventReceiver() {
        // Skips registration when already registered, so repeated starts add no duplicate
        // registration.
        if (!receiverRegistered) {
            receiverRegistered = true
            val intentFilter = IntentFilter().apply {
                addAction(Intent.ACTION_HEADSET_PLUG)
                addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            }
            context.registerReceiver(systemEventReceiver, intentFilter)
        }
    }

    private fun unregisterSystemEventReceiver() {
        if (receiverRegistered) {
            try {
                // The flag is cleared before the call, so even if unregisterReceiver throws, the
                // next onActivityStart registers again.
                receiverRegistered = false
                context.unregisterReceiver(systemEventReceiver)
            } catch (e: Exception) {
                // Any unregister failure is reported through CrashReport and not rethrown to the
                // lifecycle caller.
                CrashReport.postCatchedException(e)
            }
        }
    }

    /**
     * Runs each queued detach in mount order. The list is kept, so calling this again runs every
     * detach again.
     */
    fun runDisposers() {
        disposers.forEach {
            it.invoke()
        }
    }
}
