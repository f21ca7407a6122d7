/*
 * Hosts a web page in an activity and connects it to native services: a JavaScript bridge,
 * per-page local storage folders and an in-app purchase flow. onCreate builds the bridge handler,
 * reads the launch config and sets orientation and status bar. Subclasses must then call
 * prepareWebJsBridge, because onResume, onPause and onDestroy all use the bridge manager it
 * creates. A purchase starts when the page calls onPurchase and runs through the presenter and the
 * inner WebPageView: goods info, then an order, then a payment request, then the payment client.
 * Payment results and dialog clicks come back through the listener methods, which report an action
 * object to the page through jsbridge.doAction.
 */
package com.liulishuo.sprout.web

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.liulishuo.lingoweb.JsBridge
import com.liulishuo.sprout.R
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.instrument.CoherenceHelper
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.DeviceUtil
import com.liulishuo.sprout.utils.HashUtils
import com.liulishuo.sprout.utils.PayUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.StatusBarManager
import com.liulishuo.sprout.utils.StringUtil
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.sprout.utils.dismissSafe
import com.liulishuo.sprout.utils.getCommonSp
import com.liulishuo.sprout.utils.setImageUrl
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.web.fragment.DetentionFragment
import com.liulishuo.sprout.web.fragment.ModeOfPaymentFragment
import com.liulishuo.sprout.web.mvp.WebApi
import com.liulishuo.sprout.web.mvp.WebContract
import com.liulishuo.sprout.web.mvp.WebDataSource
import com.liulishuo.sprout.web.mvp.WebPresenter
import com.liulishuo.sprout.wxapi.ShareHelper
import org.json.JSONObject
import java.io.File

/**
 * Abstract base: subclasses supply the web view controller through prepareWebJsBridge and
 * implement the error page, URL loading and keep-screen-on callbacks.
 */
abstract class BaseWebActivity : BaseActivity(), PayUtil.OnPayResultListener,DetentionFragment.stayOrLeaveInterface
,ModeOfPaymentFragment.modeOfPayInterface {

    // Set from the enableBack flag the page passes to configNavbar; it stays false until the page
    // configures the navigation bar.
    protected var closeOnBack: Boolean = false

    // Purchase state shared by the page callbacks, the inner view and the payment listeners.
    // orderId is set by showOrderId, bundle by showGoodsInfo, and pageUrl, extraData and
    // extraParams by onPurchase. The payment methods dereference orderId, bundle and pageUrl with
    // !!, so they may only run after those steps have filled them.
    var orderId:WebApi.OrderId? = null
    var bundle:WebApi.Bundle? = null
    var pageUrl:String? = null
    var extraData:JsonElement? = null
    var extraParams:JsonElement? = null

    // Built at construction with an inner WebPageView, so the view callbacks can read and write
    // this activity's purchase fields.
    var presenter = WebPresenter(
        WebDataSource().log() as WebContract.DataSource,
        (WebPageView().log() as WebContract.View).log()
    )

    // handler and jsbridge are assigned in onCreate, webJsBridgeManager only in
    // prepareWebJsBridge; reading it before that call throws UninitializedPropertyAccessException.
    lateinit var handler: WebJsBridgeHandler
    lateinit var jsbridge: WebJsBridge
    lateinit var webJsBridgeManager: WebJsBridgeManager

    lateinit var config: WebActivityHelper.WebLaunchConfig

    // Created on first access, normally the registration in prepareWebJsBridge, and destroyed in
    // onDestroy.
    val webResourceManager: WebResourceManager by lazy {
        WebResourceManager()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with popStatus in onDestroy.
        CoherenceHelper.senderWebToMain.pushStatus()
        // The user is reloaded before it is read and handed to the bridge handler.
        UserManager.reload()

        val user = UserManager.getCurrentUser()
        handler = object : WebJsBridgeHandler(this, user) {
            override fun setRightButtonListener(listener: View.OnClickListener?) {
                findViewById<FrameLayout>(R.id.right_size_view).setOnClickListener(listener)
            }

            // Applies the page's navigation bar request. The title view hides on a null or empty
            // title. The right button shows only when one is given, with its image and its text
            // each shown only when non-null. The back view is made visible in every case.
            override fun configNavbar(title: String?, enableBack: Boolean, rightButton: WebJsBridge.RightSideItem?) {
                findViewById<TextView>(R.id.title_view).text = title
                findViewById<TextView>(R.id.title_view).visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (rightButton != null) {
                    if (rightButton.imgUrl != null) {
                        findViewById<ImageView>(R.id.right_size_image_view).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.right_size_image_view).setImageUrl(rightButton.imgUrl)
                    } else {
                        findViewById<ImageView>(R.id.right_size_image_view).visibility = View.GONE
                    }

                    if (rightButton.text != null) {
                        findViewById<TextView>(R.id.right_size_text_view).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.right_size_text_view).text = rightButton.text
                    } else {
                        findViewById<TextView>(R.id.right_size_text_view).visibility = View.GONE
                    }
                    findViewById<FrameLayout>(R.id.right_size_view).visibility = View.VISIBLE
                } else {
                    findViewById<FrameLayout>(R.id.right_size_view).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.back_view).visibility = View.VISIBLE
                closeOnBack = enableBack
            }

            // Entry point of a purchase from the page. productId is kept in pageUrl and later sent
            // with the order and the payment request; it must be non-null or the !! below throws.
            // data and params replace the stored values only when non-null, so a call without them
            // reuses those of an earlier purchase.
            override fun onPurchase(productId:String?,data:JsonElement?,params: JsonElement?) {
                pageUrl = productId
                if (data != null){
                    extraData = data
                }
                if (params != null){
                    extraParams = params
                }
                presenter.loadGoodsInfo(productId!!)
            }
        }

        // The scan result and uploaded photo observers started here are removed in onDestroy.
        jsbridge = WebJsBridge(this, handler)
        jsbridge.observeScanResult()
        jsbridge.observeUploadedPhoto()


        // The launching intent must carry a WebLaunchConfig under "config", or this cast fails.
        config = intent.getSerializableExtra("config") as WebActivityHelper.WebLaunchConfig

        if (config.isLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        // statusBarManager is lazy, so it is attached here only when full screen is requested.
        if(config.isFullScreen) statusBarManager.setBarState(StatusBarManager.BarState.Full)
    }

    fun prepareWebJsBridge(url: String, webViewController: JsBridge.WebViewController) {

        CocosWebEngineResourceManager.registerResources(webResourceManager)
        var urlWithoutParam = url
        if (url.contains("?")) {
            val index1 = url.indexOf("?")
            urlWithoutParam = url.substring(0, index1)
        }

        val md5UrlStr = HashUtils.md5(urlWithoutParam)

        // Gives the relative path web_source/<md5>/. The recorded audio folder sits under cacheDir
        // and the others under filesDir. Each folder is created if missing and added as a search
        // path in this order: recorded audio, course, patch, theme, user data.
        val md5RelativePath = WEB_SOURCE + File.separator + md5UrlStr + File.separator
        /* 用户录音 */
        val recordAudioDir = File(cacheDir, md5RelativePath + "user_record_audio" )
        if (!recordAudioDir.exists()) {
            recordAudioDir.mkdirs()
        }
        webResourceManager.addSearchPathDir(recordAudioDir)

        /* 课程资源 */
        val courseDir = File(filesDir, md5RelativePath + "course")
        if (!courseDir.exists()) {
            courseDir.mkdirs()
        }
        webResourceManager.addSearchPathDir(courseDir)

        /* 补丁 */
        val patchDir = File(filesDir, md5RelativePath + "patch")
        if (!patchDir.exists()) {
            patchDir.mkdirs()
        }
        webResourceManager.addSearchPathDir(patchDir)

        /* 主题 */
        val themeDir = File(filesDir, md5RelativePath + "theme")
        if (!themeDir.exists()) {
            themeDir.mkdirs()
        }
        webResourceManager.addSearchPathDir(themeDir)

        val userDataDir = File(filesDir, md5RelativePath + "userData")
        if (!userDataDir.exists()) {
            userDataDir.mkdirs()
        }
        webResourceManager.addSearchPathDir(userDataDir)

        // The path provider gives the bridge the absolute folder paths. The lambda maps a relative
        // name to an existing file, checking folders in the order they were added. enableErrorPage
        // and setkeepLight are passed as callbacks that the subclass implements.
        webJsBridgeManager = WebJsBridgeManager(
            webViewController, this, object : WebJsBridgeManager.PathProviderWebBridge {
            override fun getRecordAudioPath(): String {
                return recordAudioDir.absolutePath
            }

            override fun getCourseDirPath(): String {
                return courseDir.absolutePath
            }

            override fun getPatchDirPath(): String {
                return patchDir.absolutePath
            }

            override fun getThemeDirPath(): String {
                return themeDir.absolutePath
            }

            override fun getUserDataDirPath(): String {
                return userDataDir.absolutePath
            }
        }, { _, str ->
        // Resolve the file in the first directory that contains it, else an empty path
        when {
            // A name counts only if it stays inside the folder after canonicalisation. For
            // example, "../other/a.js" fails here even if that file exists, and the search moves
            // on to the next folder.
            isInsideDir(recordAudioDir, str) && File(recordAudioDir, str).exists() -> {
                return@WebJsBridgeManager File(recordAudioDir, str).absolutePath
            }
            isInsideDir(courseDir, str) && File(courseDir, str).exists() -> {
                return@WebJsBridgeManager File(courseDir, str).absolutePath
            }
            isInsideDir(patchDir, str) && File(patchDir, str).exists() -> {
                return@WebJsBridgeManager File(patchDir, str).absolutePath
            }
            isInsideDir(themeDir, str) && File(themeDir, str).exists() -> {
                return@WebJsBridgeManager File(themeDir, str).absolutePath
            }
            isInsideDir(userDataDir, str) && File(userDataDir, str).exists() -> {
                return@WebJsBridgeManager File(userDataDir, str).absolutePath
            }
            else -> {
                return@WebJsBridgeManager ""
            }
        }
    }, this::enableErrorPage, this::setkeepLight)
    }

    // Resolves both paths canonically, which collapses ".." and symbolic links, then requires the
    // target to start with the folder path plus a separator. For dir /d/course, "lesson/1.mp3"
    // gives /d/course/lesson/1.mp3 and passes, "../patch/x" gives /d/patch/x and fails, and an
    // empty name gives /d/course itself, which lacks the trailing separator and fails. Any
    // IOException while resolving counts as outside.
    private fun isInsideDir(dir: File, name: String): Boolean {
        return try {
            val base = dir.canonicalPath
            val target = File(dir, name).canonicalPath
            target.startsWith(base + File.separator)
        } catch (e: java.io.IOException) {
            false
        }
    }


    // start here and onActivityStop in onPause are paired on resume and pause; both need
    // prepareWebJsBridge to have run.
    override fun onResume() {
        super.onResume()
        webJsBridgeManager.start()
    }

    override fun onPause() {
        super.onPause()
        webJsBridgeManager.onActivityStop()
    }

    // enableErrorPage and setkeepLight are also handed to the bridge manager as callbacks, and
    // loadUrl is called after a successful payment.
    abstract fun enableErrorPage(enable: Boolean)
    abstract fun loadUrl(url: String)
    abstract fun setkeepLight(enable: Boolean)

    // Detention dialog callback: reports the leave click to the page and dismisses the fragment
    // returned by ModeOfPaymentFragment.obtain().
    override fun onLeaveClicked() {
        val action = JsonObject().apply {
            addProperty("action", "click_leave")
        }.toString()
        jsbridge.doAction(JSONObject(action))
        ModeOfPaymentFragment.obtain().dismissSafe()
    }

    // Reports the stay click only and closes nothing.
    override fun onStayClicked() {
        val action = JsonObject().apply {
            addProperty("action", "click_stay")
        }.toString()
        jsbridge.doAction(JSONObject(action))
    }

    // Report-only callback telling the page that the detention dialog is shown.
    override fun onShown2() {
        val action = JsonObject().apply {
            addProperty("action", "detention_dialog_show")
        }.toString()
        jsbridge.doAction(JSONObject(action))
    }

    // Reports the pay click, then requests payment for the current order, with the price in cents
    // divided by 100 through StringUtil.divide. It requires orderId, bundle and pageUrl to be set.
    override fun onPayClicked(aliPay: Boolean) {
        val action = JsonObject().apply {
            addProperty("action", "click_pay")
        }.toString()
        jsbridge.doAction(JSONObject(action))
        if (aliPay){
            presenter.requestWeChatPay(WebApi.RequestParameter(orderId!!.orderId,bundle!!.name,bundle!!.desc,StringUtil.divide(bundle!!.price_cents,100),pageUrl!!))
        } else {
            presenter.requestAliPay(WebApi.RequestParameter(orderId!!.orderId,bundle!!.name,bundle!!.desc,StringUtil.divide(bundle!!.price_cents,100),pageUrl!!))
        }
    }

    // Reports the click and opens the detention dialog with this activity as listener; its stay
    // and leave buttons come back to onStayClicked and onLeaveClicked.
    override fun onCloseClicked() {
        val action = JsonObject().apply {
            addProperty("action", "click_close")
        }.toString()
        jsbridge.doAction(JSONObject(action))
        DetentionFragment.obtain().withListener(this@BaseWebActivity).showSafe(supportFragmentManager,"DetentionFragment")
    }

    override fun onShown() {
        val action = JsonObject().apply {
            addProperty("action", "mode_of_payment_dialog_show")
        }.toString()
        jsbridge.doAction(JSONObject(action))
    }

    // Sends the chosen payment mode to the page as "0" when aliPay is true and "1" otherwise.
    override fun onPayWayChanged(aliPay: Boolean) {
        val action = JsonObject().apply {
            addProperty("action", "user_choose_mode_of_payment")
            addProperty("payment", if (aliPay) "0" else "1")
        }.toString()
        jsbridge.doAction(JSONObject(action))
    }

    override fun onAgreementClicked() {
        val action = JsonObject().apply {
            addProperty("action", "click_agreement")
        }.toString()
        jsbridge.doAction(JSONObject(action))
    }

    // PayUtil success callback. The page is told at once, and the rest waits 500 ms on the main
    // looper. Then the payment dialog is dismissed, a purchase event with device id and formatted
    // price is sent, the pay code URL is loaded and the pending pay callbacks run. bundle must
    // still be set when the delayed block runs.
    override fun onSuccess() {
        val action = JsonObject().apply {
            addProperty("action", "pay_result_success")
        }.toString()
        jsbridge.doAction(JSONObject(action))
        Handler(mainLooper).postDelayed({
            ModeOfPaymentFragment.obtain().dismissSafe()
            val snoopyOrderPrice = context.getString(R.string.price, StringUtil.divide(bundle!!.price_cents,100))
            // Read from the common shared preferences with an empty default; the oaid field is
            // added to the event only when the value is non-empty.
            val snoopyOaid = context.getCommonSp().getString("oaid", "")
            SproutLog.d("normal_purchase_succeed","normal_purchase_succeed, oaid = $snoopyOaid")
            jsbridge.doAction(JSONObject(JsonObject().apply {
                addProperty("action", "normal_purchase_succeed")
                addProperty("device_id", DeviceUtil.getDeviceId(this@BaseWebActivity))
                addProperty("order_price", snoopyOrderPrice)
                if (!TextUtils.isEmpty(snoopyOaid)) {
                    addProperty("oaid", snoopyOaid)
                }
            }.toString()))
            loadUrl(Config.getPayCodeUrl(orderId?.orderId.toString(),bundle?.name.toString(),pageUrl.toString()))
            CoherenceHelper.senderWebToMain.runPayCallbacks()
        },500)
    }

    // Reports pay_result_failed with reason "1"; reason "0" is used in showWeChatPayResponse when
    // WeChat is unavailable. After 200 ms a toast is shown and the payment mode dialog reopens
    // with the current bundle so the user can retry; bundle must be non-null.
    override fun onFailed(message: String?) {
        val action = JsonObject().apply {
            addProperty("action", "pay_result_failed")
            addProperty("reason", "1")
        }.toString()
        jsbridge.doAction(JSONObject(action))
        Handler(mainLooper).postDelayed({
            ToastUtil.showShortToast(this,getString(R.string.failed_pay))
            ModeOfPaymentFragment.obtain().withContext(this).withListener(this).withBundle(bundle!!).showSafe(supportFragmentManager,"ModeOfPaymentFragment")
        },200)
    }

    // Reports the same action and reason as onFailed and reopens the same dialog; only the toast
    // text differs.
    override fun onCancel() {
        val action = JsonObject().apply {
            addProperty("action", "pay_result_failed")
            addProperty("reason", "1")
        }.toString()
        jsbridge.doAction(JSONObject(action))
        Handler(mainLooper).postDelayed({
            ToastUtil.showShortToast(this,getString(R.string.cancle_pay))
            ModeOfPaymentFragment.obtain().withContext(this).withListener(this).withBundle(bundle!!).showSafe(supportFragmentManager,"ModeOfPaymentFragment")
        },200)
    }

    // Reverses onCreate and prepareWebJsBridge: the bridge observers are removed, the manager's
    // disposables run, the resource manager is destroyed and the status pushed in onCreate is
    // popped.
    override fun onDestroy() {
        super.onDestroy()
        jsbridge.unobserveScanResult()
        jsbridge.unobserveUploadedPhoto()
        webJsBridgeManager.runDisposables()
        webResourceManager.destroy()
        CoherenceHelper.senderWebToMain.popStatus()
    }

    // Empty hook for subclasses to override.
    open fun onNavigationEvent(event: Int) {
    }


    // Presenter view. Each step stores its result in the activity and starts the next, so goods
    // info leads to createOrder and the order id leads straight to a WeChat payment request.
    inner class WebPageView:WebContract.View{
        override lateinit var presenter: WebContract.Presenter

        override fun showGoodsInfo(bundle: WebApi.Bundle?) {
            this@BaseWebActivity.bundle = bundle
            // pageUrl must already be set by onPurchase here.
            presenter.createOrder(WebApi.OrderInput(pageUrl!!,extraData,extraParams))
        }

        override fun showGoodsInfoError(msg: String) {
            ToastUtil.showShortToast(this@BaseWebActivity,msg)
        }

        override fun showOrderId(orderId: WebApi.OrderId) {
            this@BaseWebActivity.orderId = orderId
            presenter.requestWeChatPay(WebApi.RequestParameter(this@BaseWebActivity.orderId!!.orderId,bundle!!.name,bundle!!.desc,StringUtil.divide(bundle!!.price_cents,100),pageUrl!!))
        }

        override fun showAliPayResponse(Parameter: WebApi.AliPayResponse) {
            PayUtil.newInstance(this@BaseWebActivity).aliPay(this@BaseWebActivity,Parameter.signedString)
        }

        /**
         * If WeChat is not installed or does not support timeline, the page gets pay_result_failed
         * with reason "0", a toast asks the user to install WeChat and the payment mode dialog
         * reopens. Otherwise WeChat payment starts.
         */
        override fun showWeChatPayResponse(Parameter: WebApi.WeChatPayResponse) {
            if (!ShareHelper.isWechatInstalled(this@BaseWebActivity) || !ShareHelper.isTimelineSupported(this@BaseWebActivity)) {
                val action = JsonObject().apply {
                    addProperty("action", "pay_result_failed")
                    addProperty("reason", "0")
                }.toString()
                jsbridge.doAction(JSONObject(action))
                ToastUtil.showShortToast(this@BaseWebActivity,getString(R.string.please_install_wechat_client))
                ModeOfPaymentFragment.obtain().withContext(this@BaseWebActivity).withListener(this@BaseWebActivity).withBundle(bundle!!).showSafe(supportFragmentManager,"ModeOfPaymentFragment")
                return
            }
            // Block touches while the payment client takes over
            this@BaseWebActivity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            PayUtil.newInstance(this@BaseWebActivity).weChatPay(this@BaseWebActivity,Parameter)
        }

        /**
         * The presenter's message is ignored here and in showWeChatPayError; a fixed string
         * resource is shown instead.
         */
        override fun showAliPayError(msg: String) {
            ToastUtil.showShortToast(this@BaseWebActivity,getString(R.string.get_alipay_info_faield))
        }

        override fun showWeChatPayError(msg: String) {
            ToastUtil.showShortToast(this@BaseWebActivity,getString(R.string.get_wxpay_info_failed))
        }

        /**
         * Shows the progress bar and blocks touches while loading. On hide, the bar goes at once
         * but touches return only after 1500 ms.
         */
        override fun showLoading(isShow: Boolean) {
            if (isShow){
                findViewById<ProgressBar>(R.id.loadingDialog).visibility = View.VISIBLE
                this@BaseWebActivity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            } else if (!isShow){
                findViewById<ProgressBar>(R.id.loadingDialog).visibility = View.GONE
                Handler(mainLooper).postDelayed({
                    this@BaseWebActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                },1500)
            }
        }

    }

    // Top folder name, under both cacheDir and filesDir, for per-page storage.
    companion object{
        const val WEB_SOURCE = "web_source"
    }

    // Attached to this activity on first use, which in onCreate happens only when the config asks
    // for full screen.
    private val statusBarManager:StatusBarManager by lazy {
        StatusBarManager().attach(this)
    }
}
