/*
 * Exposes native app actions to JavaScript: each @JsMethod function passes its call to the IApp
 * given in the constructor. Arguments and results are small data classes marked SPKeepable. Most
 * methods simply delegate. getDeviceInfo replaces the app's canPunchIn value with the bridge's own
 * before returning it. isGameInterfaceShowing answers through a callback: it registers a
 * GameInterfaceCallback, which relays visibility to the JS callback.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.lingococos2dx.jsbridge.Validatable
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.utils.SproutLog

class AppJsBridge(val app: IApp): BaseSproutJsBridge() {

    @JsMethod("showToast")
    fun showToast(message: ToastMsg) {
        app.showToast(message)
    }

    @JsMethod("deviceAndAppInfo")
    fun getDeviceInfo(): DeviceInfo {
        val result = app.getDeviceInfo()
        // The canPunchIn getter below always yields true, so the returned info carries true
        // whatever the app set.
        result.canPunchIn = canPunchIn
        SproutLog.d("AppJsBridge", "getDeviceInfo = $result")
        return result
    }

    @JsMethod("showNativeLoadingPage")
    fun showMaskPager(json: JsonObject?) {
        val loadingType = json?.get("loadingType")?.asString
        SproutLog.i("AppJsBridge", "showMaskPager $loadingType")
        // When the JSON is null or has no "loadingType", an empty string is passed.
        app.showLoadingPage(loadingType ?: "")
        // The screen-on flag set here is cleared by hideMaskPager, so the two calls are meant to
        // be paired.
        app.setScreenOn(true)
    }

    @JsMethod("hideNativeLoadingPage")
    fun hideMaskPager() {
        SproutLog.i("AppJsBridge", "hideMaskPager")
        app.setScreenOn(false)
    }

    @JsMethod("restartGame")
    fun restartGame() {
        app.restartGame()
    }

    @JsMethod("exitGame")
    fun exitGame() {
        app.exitGame()
    }

    /**
     * Has no backing field; the getter is evaluated on each access and is constantly true.
     */
    val canPunchIn: Boolean
        get() = true

    @JsMethod("getPasteboard")
    fun getPasteboard(): GetPasteboardResult {
        return GetPasteboardResult(app.getPasteboard())
    }

    @JsMethod("navigate")
    fun navigate(param: NavigateParam) {
        app.openUrl(param.url)
    }

    @JsMethod("navigateHideGame")
    fun navigateHideGame(param: NavigateParam) {
        // Unlike navigate, this hides the game interface before opening the URL.
        app.hideGameInterface()
        app.openUrl(param.url)
    }

    @JsMethod("setOpaque")
    fun setOpaque(param: SetOpaqueParam) {
        app.setOpaque(param.isOpaque)
    }

    @JsMethod("isGameInterfaceShowing")
    fun isGameInterfaceShowing(callback: Callback) {
        app.addGameVisibleCallback(GameInterfaceCallback(callback))
    }

    @JsMethod("hideGameInterface")
    fun hideGameInterface() {
        app.hideGameInterface()
    }

    @JsMethod("showAppStoreScorePage")
    fun showAppStoreScorePage() {
        app.showAppStoreScorePage()
    }

    @JsMethod("launchOption")
    fun launchOption(): JsonElement {
        return app.launchOption()
    }

    /**
     * adaptType, canPunchIn and isSupportOpenGLES3 are mutable so values can be overwritten after
     * the app builds the object, as getDeviceInfo does.
     */
    data class DeviceInfo(
        val physicalMemory: Int,
        val osVersion: String,
        val wechatInstalled: Boolean,
        val baseDirectory: String,
        val isDevContents: Boolean,
        val isGameDebugOn: Boolean,
        val currentEnvironment: Int,
        val inBetaTest: Boolean,
        val hotPatchEnabled: Boolean,
        val gameZipDownloadEnabled: Boolean,
        val visionProtectModeEnabled: Boolean,
        val aixAllowedProviders: List<String>,
        var adaptType: Int,
        var canPunchIn: Boolean = true,
        var isSupportOpenGLES3: Boolean = false,
    ): SPKeepable

    data class ToastMsg(val message: String): SPKeepable
    /**
     * value is nullable, so a null pasteboard result from the app is passed through unchanged.
     */
    data class GetPasteboardResult(val value: String?): SPKeepable
    data class NavigateParam(val url: String): Validatable, SPKeepable {
        /**
         * Only an empty url fails validation; for example, url "" gives false.
         */
        override fun isValidate(): Boolean = url.isNotEmpty()
    }
    data class SetOpaqueParam(val isOpaque: Boolean): SPKeepable

    class GameInterfaceCallback(private val callback: Callback)
        : IApp.GameVisibleCallback {
        override fun isGameShow(visible: Boolean) {
            // Each visibility report is sent to JavaScript as {"isGameInterfaceShowing": visible}
            // through success.
            callback.success(JsonObject().apply {
                addProperty("isGameInterfaceShowing", visible)
            })
        }
    }
}
