/*
 * Exposes native app features to web pages in a WebView. The page calls each @WebMethod function
 * by name, and its JSON arguments are converted into the declared parameter types. Most methods
 * delegate to WebJsBridgeHandler and answer by calling back, through evaluateJavascript, the
 * callback names the page supplied. Scan and photo-upload results arrive later on Bus channels:
 * the bridge stores the request model when the page asks, and the observers use that model to
 * answer. Page tracking is stateful: doPage stores a model that every later doAction builds on.
 */
package com.liulishuo.sprout.web

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.liulishuo.brick.util.JsonSafeHelper
import com.liulishuo.coherence.bus.Bus
import com.liulishuo.lingoweb.JsBridge
import com.liulishuo.lingoweb.WebMethod
import com.liulishuo.lingoweb.gson.GsonConvertFactory
import com.liulishuo.lingoweb.handler.UmsHandler
import com.liulishuo.sprout.R
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.StatusBarManager
import com.liulishuo.sprout.utils.UserAgentUtil
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.net.URLDecoder
import org.json.JSONException
import org.json.JSONObject

/**
 * The default umsHandler forwards tracking to UmsHelper, copying params into a new HashMap; null
 * params become an empty map.
 */
class WebJsBridge(
    context: Context,
    private val handler: WebJsBridgeHandler,
    private val umsHandler: UmsHandler = object : UmsHandler() {
        override fun doAction(action: String, params: Map<String, String>?) {
            UmsHelper.trackAction(action, HashMap(params.orEmpty()))
        }

        override fun doPage(pageName: String, category: String, params: Map<String, String>?) {
            UmsHelper.trackPage(pageName, category, HashMap(params.orEmpty()))
        }
    }
) : JsBridge(context, Config.appId, UserAgentUtil.getVersionName(context)) {

    // These hold only the latest request from the page, replaced by each new call and never
    // cleared. While a model is null, results arriving on its channel are ignored.
    private var scanCodeModel: ScanCodeModel? = null
    private var uploadedPhotoModel: UploadedPhotoModel? = null
    private var pageTrackModel: PageTrackWebModel? = null

    init {
        // Registers Gson conversion so data-class parameters such as ConfigNavbarParamsModel can
        // be built from the page's JSON.
        addConvertFactory(GsonConvertFactory())
    }

    // Registered on the channel only between observeScanResult and unobserveScanResult.
    // observeForever is not tied to a lifecycle, so the owner must call unobserve to detach it.
    private val scanResultObserver = object : Observer<Any> {
        override fun onChanged(result: Any?) {
            scanCodeModel?.let { model ->
                val r = result as String
                // An empty result, or one equal to the scan_fail_indicator string resource, counts
                // as failure, and the raw result goes to the error callback.
                if (TextUtils.isEmpty(r) || r == context.getString(R.string.scan_fail_indicator)) {
                    // scan failed
                    this@WebJsBridge.evaluateJavascript(model.error, r)
                } else {
                    // On success the error slot is null and the text is trimmed, so " ABC\n" is
                    // delivered as "ABC".
                    this@WebJsBridge.evaluateJavascript(model.success, null, r.trim())
                }
            }
        }
    }

    fun unobserveScanResult() {
        Bus.getDefault().getChannel("scan_result").removeObserver(scanResultObserver)
    }

    fun observeScanResult() {
        Bus.getDefault().getChannel("scan_result").observeForever(scanResultObserver)
    }

    private val uploadedPhotoObserver = object : Observer<Any> {
        override fun onChanged(result: Any?) {
            uploadedPhotoModel?.let { model ->
                val r = result as String
                SproutLog.d("uploadedPhoto", "result:" + r.trim())
                // The prefix check ignores case, so both "error:timeout" and "Error:timeout" take
                // this branch.
                if (!TextUtils.isEmpty(r) && r.startsWith("error", true)) {
                    // the message follows the "error" prefix and one separator character
                    SproutLog.d("uploadedPhoto", "error:" + r.substring(6))
                    // For "error:timeout", substring(6) passes "timeout" to the error callback.
                    this@WebJsBridge.evaluateJavascript(model.error, r.substring(6))
                } else {
                    this@WebJsBridge.evaluateJavascript(model.success, null, r.trim())
                }
            }
        }
    }

    fun unobserveUploadedPhoto() {
        Bus.getDefault().getChannel("uploaded_photo").removeObserver(uploadedPhotoObserver)
    }

    fun observeUploadedPhoto() {
        Bus.getDefault().getChannel("uploaded_photo").observeForever(uploadedPhotoObserver)
    }

    @WebMethod("closeWebview")
    fun closeWebview(param: JSONObject) {
        handler.finishActivity()
    }

    @WebMethod("configNavbar")
    fun configNavbar(param: ConfigNavbarParamsModel) {
        // The right-side item is passed only when it has text or an image URL; otherwise null is
        // passed.
        handler.configNavbar(param.title, param.closeOnBack,
                if (param.rightSideItem?.isValid == true) param.rightSideItem else null)
    }

    @WebMethod("doPage")
    @Throws(JSONException::class)
    fun doPage(param: JSONObject) {
        // Kept so that later doAction calls can combine their data with this page's context.
        pageTrackModel = PageTrackWebModel.fromJson(param).apply {
            umsHandler.doPage(pageName, category, paramsMap)
        }
    }

    @WebMethod("doAction")
    @Throws(JSONException::class)
    fun doAction(param: JSONObject) {
        // pageTrackModel is null until the page has called doPage at least once.
        val actionTrackModel = ActionTrackWebModel.parseParams(param, pageTrackModel)
        umsHandler.doAction(actionTrackModel.action, actionTrackModel.paramsMap)
    }

    @WebMethod("gotoWxPublic")
    fun gotoWxPublic(param: JumpWechatModel) {
        handler.jumpWechat(param, object : WebJsBridgeHandler.JumpWechatCallback {
            override fun onSuccess() {
                this@WebJsBridge.evaluateJavascript(param.success)
            }

            override fun onError() {
                this@WebJsBridge.evaluateJavascript(param.error)
            }
        })
    }

    @WebMethod("gotoWxMiniProgram")
    fun gotoWxMiniProgram(param: GotoWxMiniProgramModel) {
        SproutLog.i("gotoWxMiniProgram", "gotoWxMiniProgram")
        handler.gotoWxMiniProgram(param, object : WebJsBridgeHandler.GotoWxMiniProgramCallback {
            override fun onSuccess() {
                this@WebJsBridge.evaluateJavascript(param.success)
            }

            override fun onFailure(error: WebErrorModel?) {
                // With no error model, the error callback is invoked without arguments.
                if (error == null) {
                    this@WebJsBridge.evaluateJavascript(param.error)
                } else {
                    this@WebJsBridge.evaluateJavascript(param.error, error)
                }
            }
        })
    }

    // "on.close" registers the menu event callback. Whether the event counts as handled is
    // whatever evaluateJavascript returns.
    @WebMethod("on.close")
    fun onClose(param: OnEventParamsModel) {
        handler.setMenuEventCallback(object : WebJsBridgeHandler.OnEventCallback {
            override fun isEventHandled(): Boolean {
                return this@WebJsBridge.evaluateJavascript(param.listener)
            }
        })
    }

    // "on.active" registers the back event callback and always reports the event as handled.
    @WebMethod("on.active")
    fun onActive(param: OnEventParamsModel) {
        handler.setBackEventCallback(object : WebJsBridgeHandler.OnEventCallback {
            override fun isEventHandled(): Boolean {
                this@WebJsBridge.evaluateJavascript(param.listener)
                return true
            }
        })
    }

    // "on.suspend" registers the close event callback and always reports the event as handled.
    @WebMethod("on.suspend")
    fun onSuspend(param: OnEventParamsModel) {
        handler.setCloseEventCallback(object : WebJsBridgeHandler.OnEventCallback {
            override fun isEventHandled(): Boolean {
                this@WebJsBridge.evaluateJavascript(param.listener)
                return true
            }
        })
    }

    @WebMethod("on.navbarRightSideClick")
    fun onNavbarRightSideClick(param: OnEventParamsModel) {
        handler.setRightButtonListener(View.OnClickListener { v ->
            this@WebJsBridge.evaluateJavascript(param.listener)

            // After the page listener runs, the click is reported to both click-tracking
            // libraries.
            HookActionEvent.onViewClick(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
    }

    @WebMethod("off.navbarRightSideClick")
    fun offNavbarRightSideClick() {
        // Passing null removes the right-button listener set by onNavbarRightSideClick.
        handler.setRightButtonListener(null)
    }

    @WebMethod("off.close")
    fun offClose() {
        handler.clearMenuEventCallback()
    }

    @WebMethod("off.active")
    fun offActive() {
        handler.clearBackEventCallback()
    }

    @WebMethod("off.suspend")
    fun offSuspend() {
        handler.clearCloseEventCallback()
    }

    @WebMethod("navigate")
    @Throws(JSONException::class)
    fun navigate(params: JSONObject) {
        val path = JsonSafeHelper.getString(params, "path")
        // This throws JSONException when "param" is missing; that exception is the one declared in
        // @Throws.
        val param = params.getJSONObject("param")
        val closeWebView = JsonSafeHelper.getBoolean(params, "closeWebView")

        var url = "sprout://" + path
        if (param.length() > 0) {
            url += "?"
            for (key in param.keys()) {
                url += "$key=" + param[key] + "&"
            }
        }
        if (url.contains("&")) {
            url = url.substring(0, url.length - 1)
        }
        handler.handleOpenUrl(url)
        // The URL is handed off first, and only then is the web activity finished.
        if (closeWebView) {
            handler.finishActivity()
        }
    }

    @WebMethod("getAuthData")
    fun getAuthData(): AuthDataModel {
        return handler.buildAuthData()
    }

    @WebMethod("isWechatInstalled")
    fun isWechatInstalled(): Boolean {
        return handler.isWechatShareAvailable()
    }

    @WebMethod("saveImage")
    fun saveImage(param: SaveImageModel) {
        handler.saveImage(param.imageData, object : WebJsBridgeHandler.SaveImageCallback {
            override fun onImageSaved() {
                this@WebJsBridge.evaluateJavascript(param.success)
            }

            override fun onImageSaveFailed(error: WebErrorModel?) {
                if (error == null) {
                    this@WebJsBridge.evaluateJavascript(param.error)
                } else {
                    this@WebJsBridge.evaluateJavascript(param.error, error)
                }
            }
        })
    }

    @WebMethod("shareAction")
    fun shareAction(param: ShareParamsModel) {
        // Passes the bridge itself so the handler can call JavaScript callbacks once sharing
        // completes.
        handler.share(param, this)
    }

    @WebMethod("scanCode")
    fun scanCode(param: ScanCodeModel) {
        // The model is stored before the scan starts so the scan result observer has callbacks to
        // answer.
        scanCodeModel = param
        handler.scanCode()
    }

    @WebMethod("uploadPhoto")
    fun uploadPhoto(param: UploadedPhotoModel) {
        SproutLog.d("uploadedPhoto", "uploadPhoto")
        // Stored before the dialog opens, so the uploaded-photo observer knows which callbacks to
        // call.
        uploadedPhotoModel = param
        handler.showUploadPhotoDialog()
    }

    @WebMethod("previewImage")
    fun previewImage(param: PreviewPhotoModel) {
        handler.previewPhoto(param)
    }

    @WebMethod("getAppInfo")
    fun getAppInfo(param: GetAppIndoModel) {
        handler.getAppInfo(param, object : WebJsBridgeHandler.GetAppInfoCallBack {
            override fun onSuccess(success: String) {
                SproutLog.d("getAppInfo", "success:$success")
                // The success string is passed as the third argument, with a null error slot.
                this@WebJsBridge.evaluateJavascript(param.success, null, success)
            }

            override fun onError(error: String) {
                SproutLog.d("getAppInfo", "onError:$error")
                // The error text is only logged; the page's error callback gets no arguments.
                this@WebJsBridge.evaluateJavascript(param.error)
            }
        })
    }

    @WebMethod("navigateNative")
    fun navigateNative(param: NavigateNativeModel) {
        // The single-argument URLDecoder.decode uses the platform default charset; "a%2Fb" becomes
        // "a/b".
        handler.openPage(URLDecoder.decode(param.url))
        if (param.closeWebview) {
            handler.finishActivity()
        }
    }

    @WebMethod("purchase")
    fun purchase(param: PurchaseModel) {
        handler.purchase(param)
    }

    @WebMethod("vibrate")
    fun vibrate(param: VibrateModel) {
        handler.vibrate(param)
    }

    @WebMethod("getCourseEnv")
    fun getCourseEnv(): Boolean {
        // True only when the configured build type is exactly "open".
        return "open" == Config.buildType
    }

    @WebMethod("getSystemInfo")
    fun getSystemInfo(): Int {
        // Answers with the status bar height as an Int and nothing else.
        return StatusBarManager().getStatusBarHeight()
    }

    @WebMethod("changeWebviewFitMode")
    fun changeWebviewFitMode(param: WebviewFitModeParam) {
        handler.setWebviewFitMode(param)
    }

    @WebMethod("changeOrientation")
    fun changeOrientation(param: ChangeOrientationParams) {
        handler.changeOrientation(param)
    }

    data class ConfigNavbarParamsModel(
        val title: String?,
        val hasCloseBtn: Boolean = false,
        val closeOnBack: Boolean = false,
        val rightSideItem: RightSideItem? = null)
        : SPKeepable

    data class RightSideItem(val text: String?, val imgUrl: String?): SPKeepable {
        /**
         * An item is usable when at least one of text or imgUrl is non-null.
         */
        val isValid: Boolean
            get() = text != null || imgUrl != null
    }

    // listener is the name of the page function evaluated when the event fires.
    data class OnEventParamsModel(val listener: String): SPKeepable
}
