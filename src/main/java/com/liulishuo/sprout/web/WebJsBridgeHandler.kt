/*
 * Carries requests from a web page's JS bridge to native Android features for a host Activity.
 * These include WeChat sharing and mini programs, QR scanning, photo upload and preview, saving
 * images, vibration, fullscreen and orientation changes, purchases and app info. Subclasses supply
 * the navbar setup, the right-button listener and the purchase flow. Most results go back through
 * the small callback interfaces declared inside the class. Sharing runs a permission request, then
 * a background worker, then a hop back to the main thread, and records a pending callback that
 * completePendingShare later fires. Back, close and menu events go through optional callbacks that
 * can be set and cleared at any time.
 */
package com.liulishuo.sprout.web

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.liulishuo.lingoweb.JsBridge
import com.liulishuo.share.LingoShare
import com.liulishuo.share.wechat.WechatMiniProgramManager
import com.liulishuo.sprout.R
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.User
import com.liulishuo.sprout.flutter.PageRouter
import com.liulishuo.sprout.photoupload.BottomDialog
import com.liulishuo.sprout.photoupload.PreviewPhotoActivity
import com.liulishuo.sprout.photoupload.UploadPhotoActivity
import com.liulishuo.sprout.qrcode.ScannerActivity
import com.liulishuo.sprout.setuppage.AppInfoHelper
import com.liulishuo.sprout.utils.Base64ToBitmap
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.DeviceUtil
import com.liulishuo.sprout.utils.DexterPermissionHelper
import com.liulishuo.sprout.utils.GoToWechat
import com.liulishuo.sprout.utils.NavigateUtil
import com.liulishuo.sprout.utils.NetWatchdog
import com.liulishuo.sprout.utils.PermissionHelper
import com.liulishuo.sprout.utils.findFirstNonEmptyFieldName
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.wxapi.ShareChannel
import com.liulishuo.sprout.wxapi.ShareHelper
import java.net.URLEncoder
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.schedulers.Schedulers

/**
 * The activity is used for every dialog, permission request, launch and resource lookup. A null
 * user is allowed, and buildAuthData then sends empty strings for token and login.
 */
abstract class WebJsBridgeHandler(
    private val activity: Activity,
    private val user: User?
) {
    /**
     * share() uses one implementation to call the page's JavaScript. shareWithChannel uses another
     * to post each result onto the main thread.
     */
    interface ShareCallback {
        fun onShareSuccess()

        fun onShareFailed(error: WebErrorModel?)
    }

    /**
     * Returning true means the page consumed the event. The handle methods return false when no
     * callback is set, so the host can fall back to its own behaviour.
     */
    interface OnEventCallback {
        fun isEventHandled(): Boolean
    }

    interface ScanCallback {
        fun onScanSuccess(result: String)

        fun onScanFailed(result: String)
    }

    interface UploadCallback {
        fun onUploadPhotoSelected()
    }

    interface JumpWechatCallback {
        fun onSuccess()

        fun onError()
    }

    interface GetAppInfoCallBack {
        fun onSuccess(result: String)

        fun onError(error: String)
    }

    interface SaveImageCallback {
        fun onImageSaved()
        fun onImageSaveFailed(error: WebErrorModel?)
    }

    interface GotoWxMiniProgramCallback {
        fun onSuccess()
        fun onFailure(error: WebErrorModel?)
    }

    /**
     * Holds the main-thread wrapper from shareWithChannel while a dispatched share awaits
     * completion. It is nulled by completePendingShare.
     */
    private var shareCallback: ShareCallback? = null
    private var menuEventCallback: OnEventCallback? = null
    private var backEventCallback: OnEventCallback? = null
    private var closeEventCallback: OnEventCallback? = null
    /**
     * Request code passed to PermissionHelper for the camera permission in scanCode. Storage
     * permission for sharing uses 100 instead.
     */
    private val cameraRequestCode = 400

    /**
     * Set to true on the io worker in shareWXAction right after a share is handed to ShareHelper.
     * Only completePendingShare resets it.
     */
    private var sharePending = false

    abstract fun configNavbar(
        title: String?,
        isShowRightBtn: Boolean = false,
        rightBtnItem: WebJsBridge.RightSideItem?
    )

    abstract fun setRightButtonListener(listener: View.OnClickListener?)

    abstract fun onPurchase(upcId: String?, bizExtra: JsonElement?, llsExtra: JsonElement?)

    fun finishActivity() {
        activity.finish()
    }

    /**
     * Fires at most once per share because the flag is cleared before the callback and the
     * callback is nulled after it. Calling it with nothing pending does nothing. Success is
     * reported here regardless of what the WXShareListener already reported.
     */
    fun completePendingShare() {
        if (sharePending && shareCallback != null) {
            sharePending = false
            shareCallback!!.onShareSuccess()
            shareCallback = null
        }
    }

    /**
     * Short-circuits to false when no callback is set, so isEventHandled is never called on null.
     */
    fun handleBackEvent(): Boolean {
        return null != backEventCallback && backEventCallback!!.isEventHandled()
    }

    fun handleCloseEvent(): Boolean {
        return null != closeEventCallback && closeEventCallback!!.isEventHandled()
    }

    fun handleMenuEvent(): Boolean {
        return null != menuEventCallback && menuEventCallback!!.isEventHandled()
    }

    fun setMenuEventCallback(callback: OnEventCallback) {
        menuEventCallback = callback
    }

    fun setBackEventCallback(callback: OnEventCallback) {
        backEventCallback = callback
    }

    fun setCloseEventCallback(callback: OnEventCallback) {
        closeEventCallback = callback
    }

    fun clearMenuEventCallback() {
        menuEventCallback = null
    }

    fun clearBackEventCallback() {
        backEventCallback = null
    }

    fun clearCloseEventCallback() {
        closeEventCallback = null
    }

    /**
     * Hands the callback to GoToWechat, which reports the outcome. The param argument is not read
     * here.
     */
    fun jumpWechat(param: JumpWechatModel, callback: JumpWechatCallback) {
        GoToWechat.jumpToWechat(activity, callback)
    }

    /**
     * The checks run in order: WeChat installed, timeline supported, network connected. The first
     * one that fails reports error 101 with its message and returns. onSuccess fires as soon as
     * launchMiniProgram returns, not when the mini program actually opens.
     */
    fun gotoWxMiniProgram(param: GotoWxMiniProgramModel, callback: GotoWxMiniProgramCallback) {
        //微信未安装，或未安装支持朋友圈功能的微信
        if (!ShareHelper.isWechatInstalled(activity)
            || !ShareHelper.isTimelineSupported(activity)) {
            callback.onFailure(
                WebErrorModel(
                    101,
                    activity.getString(R.string.web_share_do_not_have_wx_client)
                )
            )
            return
        }
        if (!NetWatchdog.getInstance().isNetworkConnected()) {
            callback.onFailure(
                WebErrorModel(
                    101,
                    activity.getString(R.string.rest_error_net_msg)
                )
            )
            return
        }

        val miniProgramManager = WechatMiniProgramManager(activity, LingoShare.getInstance().getWechatApi(activity))
        miniProgramManager.launchMiniProgram(param.userName, param.path, param.type, null)
        callback.onSuccess()
    }

    /**
     * Uses the same two WeChat checks that gate gotoWxMiniProgram and shareWXAction, but skips the
     * network check.
     */
    fun isWechatShareAvailable(): Boolean {
        return ShareHelper.isWechatInstalled(activity)
            && ShareHelper.isTimelineSupported(activity)
    }

    fun handleOpenUrl(url: String) {
        if (url.startsWith("sprout://order?upc=")) {
            val openUri = Uri.parse(url)
            // A URL with the order prefix but no upc parameter returns silently, with no purchase
            // and no navigation.
            val upc = openUri.getQueryParameter("upc") ?: return
            val gson = Gson()
            val businessExtraString = openUri.getQueryParameter("businessExtra")
            val businessExtra = if (businessExtraString.isNullOrEmpty())
                null
            else
                gson.fromJson(businessExtraString, JsonObject::class.java)
            val llsPayExtraString = openUri.getQueryParameter("llspayExtra")
            val llsPayExtra = if (llsPayExtraString.isNullOrEmpty())
                null
            else
                gson.fromJson(llsPayExtraString, JsonObject::class.java)
            onPurchase(upc, businessExtra, llsPayExtra)
        } else {
            NavigateUtil.navigate(activity, url)
        }
    }

    /**
     * Both device ids need SproutApplication.getContext() to be non-null, or the !! throws. Token
     * and login fall back to empty strings when there is no user.
     */
    fun buildAuthData(): AuthDataModel {
        return AuthDataModel(
            Config.appId,
            user?.token ?: "",
            DeviceUtil.getDeviceId(SproutApplication.getContext()!!),
            DeviceUtil.getPersistentDeviceId(SproutApplication.getContext()!!),
            user?.login ?: ""
        )
    }

    fun saveImage(imageData: String, callback: SaveImageCallback) {
        // The image is decoded before asking for permission, so bad data fails at once with a null
        // error. A permission denial instead reports code 102.
        val image = Base64ToBitmap.decodeBase64Cached(imageData)
        if (image == null) {
            callback.onImageSaveFailed(null)
            return
        }
        DexterPermissionHelper.requestStoragePermissions(
            activity,
            object : DexterPermissionHelper.PermissionsCheckListener {
                override fun onPermissionGranted(requestCode: Int) {
                    Base64ToBitmap.saveToGallery(activity, image)
                    callback.onImageSaved()
                }

                override fun onPermissionDenied(requestCode: Int) {
                    callback.onImageSaveFailed(WebErrorModel(102, "not authorized"))
                }
            }
        )
    }

    /**
     * The channel is the first non-empty field name in params.channels. The page's success and
     * error entries are run through the bridge, and the error model is passed as an argument only
     * when one exists.
     */
    fun share(params: ShareParamsModel, jsbridge: JsBridge) {
        var channel = findFirstNonEmptyFieldName(params.channels)
        val shareCallback: ShareCallback = object : ShareCallback {
            override fun onShareSuccess() {
                jsbridge.evaluateJavascript(params.success)
            }

            override fun onShareFailed(error: WebErrorModel?) {
                if (error == null) {
                    jsbridge.evaluateJavascript(params.error)
                } else {
                    jsbridge.evaluateJavascript(params.error, error)
                }
            }
        }

        // Only the wx_friend and wx_timeline channels are supported. Any other channel, or none at
        // all, leaves this null and ends in the wrong-share-type error below.
        val shareChannelParams =
            if (channel == ShareWays.WX_FRIEND.way) {
                params.channels.wx_friend
            } else if (channel == ShareWays.WX_TIMELINE.way) {
                params.channels.wx_timeline
            } else {
                null
            }

        if (shareChannelParams != null) {
            // channel is non-null here because shareChannelParams is set only when channel
            // equalled one of the two share ways.
            shareWithChannel(channel!!, shareChannelParams, shareCallback)
        } else {
            shareCallback.onShareFailed(
                WebErrorModel(
                    101,
                    activity.getString(R.string.web_share_wrong_share_type)
                )
            )
        }
    }

    /**
     * Asks for storage read and write permissions under request code 100. When granted,
     * shareWXAction runs on an io worker thread, and its wrapper reposts every result to the main
     * thread so the page's JavaScript is evaluated there.
     */
    private fun shareWithChannel(
        shareWay: String,
        params: ShareChannelParams,
        callback: ShareCallback
    ) {
        PermissionHelper.requestPermissions(
            activity, 100, arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            object : PermissionHelper.CallBack {
                override fun onAllGranted() {
                    Schedulers
                        .io()
                        .createWorker()
                        .schedule(Action0 {
                            shareWXAction(
                                shareWay,
                                params,
                                object : ShareCallback {
                                    override fun onShareSuccess() {
                                        // Each result schedules its own main-thread worker, so the
                                        // outer callback never runs on the io thread.
                                        AndroidSchedulers.mainThread().createWorker().schedule(Action0 {
                                            callback.onShareSuccess()
                                        })
                                    }

                                    override fun onShareFailed(error: WebErrorModel?) {
                                        AndroidSchedulers.mainThread().createWorker().schedule(Action0 {
                                            callback.onShareFailed(error)
                                        })
                                    }
                                })
                        })
                }

                override fun onDenied(permissions: Array<PermissionHelper.PermissionResult>) {
                    // Only the first permission result is checked. When it is flagged isNotAsk, a
                    // dialog offers the app's system settings. Otherwise the denial ends here
                    // without calling the share callback.
                    if (permissions[0].isNotAsk) {
                        val warningDialog = AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.can_not_share))
                            .setMessage(activity.getString(R.string.can_not_share_hint))
                            .setPositiveButton(activity.getString(R.string.go_for_setup),
                                DialogInterface.OnClickListener { dialog, which ->
                                    val appDetail = Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + activity.packageName)
                                    )
                                    appDetail.addCategory(Intent.CATEGORY_DEFAULT)
                                    // Assigning flags replaces any flags set earlier, leaving only
                                    // NEW_TASK on the settings intent.
                                    appDetail.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    activity.startActivity(appDetail)
                                    dialog.dismiss()
                                })
                            .setNegativeButton(activity.getString(R.string.give_up),
                                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }).setCancelable(false).create()
                        // The dialog is not cancelable, so the user must pick one of the two
                        // buttons.
                        warningDialog.showSafe()
                    }
                }
            })
    }

    /**
     * Launches ScannerActivity once the camera permission is granted. The scan result is not
     * delivered through this method.
     */
    fun scanCode() {
        PermissionHelper.requestPermissions(
            activity,
            cameraRequestCode,
            arrayOf<String>(Manifest.permission.CAMERA),
            object : PermissionHelper.CallBack {
                override fun onAllGranted() {
                    ScannerActivity.launch(activity, true)
                }

                override fun onDenied(permissions: Array<PermissionHelper.PermissionResult>) {
                    // Follows the same denial handling as shareWithChannel: the settings dialog
                    // appears only when the first result is flagged isNotAsk.
                    if (permissions[0].isNotAsk) {
                        val warningDialog = AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.can_not_scan_card))
                            .setMessage(activity.getString(R.string.can_not_scan_hint))
                            .setPositiveButton(activity.getString(R.string.go_for_setup),
                                DialogInterface.OnClickListener { dialog, which ->
                                    val appDetail = Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + activity.packageName)
                                    )
                                    appDetail.addCategory(Intent.CATEGORY_DEFAULT)
                                    appDetail.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    activity.startActivity(appDetail)
                                    dialog.dismiss()
                                })
                            .setNegativeButton(activity.getString(R.string.give_up),
                                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }).setCancelable(false).create()
                        warningDialog.showSafe()
                    }
                }
            })
    }

    /**
     * The album button launches UploadPhotoActivity with 1 and the camera button with 2. Each
     * button dismisses the sheet after launching, and cancel only dismisses it.
     */
    fun showUploadPhotoDialog() {
        val uploadPhotoDialog: BottomDialog =
            object : BottomDialog(activity) {
                override val layoutId: Int
                    get() = R.layout.choose_photo_upload

                override fun initViews(rootView: View) {
                    rootView.findViewById<View>(R.id.tv_add_from_album).setOnClickListener { v ->
                        UploadPhotoActivity.launch(activity, 1)
                        dismiss()
                    }
                    rootView.findViewById<View>(R.id.tv_add_from_camera).setOnClickListener { v ->
                        UploadPhotoActivity.launch(activity, 2)
                        dismiss()
                    }
                    rootView.findViewById<View>(R.id.tv_add_photo_cancel).setOnClickListener { v -> dismiss() }
                }
            }
        uploadPhotoDialog.show()
    }

    fun vibrate(param: VibrateModel) {
        // Only mode 0 vibrates, for 300 milliseconds. Every other mode is ignored.
        if (param.mode == 0) {
            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(300)
        }
    }

    fun previewPhoto(params: PreviewPhotoModel) {
        PreviewPhotoActivity.start(activity, params.current, params.images)
    }

    fun openPage(url: String) {
        PageRouter.openNativePage(activity, url)
    }

    /**
     * A null upc is ignored without any callback. toJsonTree turns a null extra into JsonNull
     * rather than a Kotlin null, unlike handleOpenUrl, which passes null.
     */
    fun purchase(param: PurchaseModel) {
        if (null != param.upc) {
            val gson = Gson()
            onPurchase(param.upc, gson.toJsonTree(param.businessExtra), gson.toJsonTree(param.llsPayExtra))
        }
    }

    /**
     * Modes are matched against lowercase enum names such as "fullscreen". Nothing happens unless
     * the activity is a BaseWebActivity, and the smart cast is what allows onNavigationEvent to be
     * called. Unmatched modes are ignored.
     */
    fun setWebviewFitMode(param: WebviewFitModeParam) {
        if (activity is BaseWebActivity) {
            if (param.mode == WebviewFitMode.NORMAL.name.lowercase()) {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity.onNavigationEvent(View.VISIBLE)
            } else if (param.mode == WebviewFitMode.FULLSCREEN.name.lowercase()) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity.onNavigationEvent(View.GONE)
            } else if (param.mode == WebviewFitMode.IMMERSION.name.lowercase()) {
                // immersion mode changes nothing here
            }
        }
    }

    fun changeOrientation(param: ChangeOrientationParams) {
        // Any value other than exactly "portrait", including null, selects landscape.
        activity.requestedOrientation =
            (if ("portrait" == param.orientation) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    fun getAppInfo(param: GetAppIndoModel, callback: GetAppInfoCallBack) {
        // On success the app info text is URL-encoded, so a space becomes "+". A failure passes
        // throwable.toString() to onError. The param argument is not read.
        AppInfoHelper.getAppInfo(activity)
            .subscribe(
                { stringBuilder ->
                    val appinfoEncoding = URLEncoder.encode(stringBuilder.toString())
                    callback.onSuccess(appinfoEncoding)
                }) { throwable -> callback.onError(throwable.toString()) }
    }

    /**
     * Runs on the io worker scheduled by shareWithChannel. It repeats the WeChat and network
     * checks from gotoWxMiniProgram, maps the share way to a ShareChannel, and then picks the
     * ShareHelper call by params.type. A type matching none of the four branches returns without
     * calling the callback or marking a share pending.
     */
    private fun shareWXAction(shareWay: String, params: ShareChannelParams, callback: ShareCallback) {
        //微信未安装，或未安装支持朋友圈功能的微信
        if (!ShareHelper.isWechatInstalled(activity)
            || !ShareHelper.isTimelineSupported(activity)) {
            callback.onShareFailed(
                WebErrorModel(
                    101,
                    activity.getString(R.string.web_share_do_not_have_wx_client)
                )
            )
            return
        }
        if (!NetWatchdog.getInstance().isNetworkConnected()) {
            callback.onShareFailed(
                WebErrorModel(
                    101,
                    activity.getString(R.string.rest_error_net_msg)
                )
            )
            return
        }
        // The share way picks the ShareChannel for ShareHelper before any share call: friend maps
        // to PL_FRIENDS and timeline to PL_CIRCLE.
        if (shareWay == ShareWays.WX_FRIEND.way) {
            ShareHelper.initShareManager(activity, ShareChannel.PL_FRIENDS)
        } else if (shareWay == ShareWays.WX_TIMELINE.way) {
            ShareHelper.initShareManager(activity, ShareChannel.PL_CIRCLE)
        } else {
            callback.onShareFailed(
                WebErrorModel(
                    101,
                    activity.getString(R.string.web_share_wrong_share_type)
                )
            )
            return
        }
        val type = params.type
        if (type == Type.WEBPAGE.type) {
            ShareHelper.shareWebpage(
                params.title,
                params.content,
                params.url,
                params.img,
                WXShareListener(activity, callback)
            )
            // The pending state is recorded after the share is handed to WeChat, so
            // completePendingShare can report success later.
            sharePending = true
            shareCallback = callback
        } else if (type == Type.VIDEO.type) {
            // Arguments are passed here in a different order (img, url, content, title) than in
            // shareWebpage and shareMusic.
            ShareHelper.shareVideo(
                params.img,
                params.url,
                params.content,
                params.title,
                WXShareListener(activity, callback)
            )
            sharePending = true
            shareCallback = callback
        } else if (type == Type.MUSIC.type) {
            ShareHelper.shareMusic(
                params.title,
                params.content,
                params.url,
                params.img,
                params.music,
                WXShareListener(activity, callback)
            )
            sharePending = true
            shareCallback = callback
        } else if (type == Type.IMAGE.type) {
            // code check
            val imageCode = params.encodeImageInBase64
            if (imageCode != null) {
                // Uses the uncached decoder, unlike saveImage. Undecodable data fails with the
                // picture-error message.
                val image = Base64ToBitmap.decodeBase64(imageCode)
                if (image == null) {
                    callback.onShareFailed(
                        WebErrorModel(
                            101,
                            activity.getString(R.string.web_share_error_with_pic)
                        )
                    )
                    return
                }
                // Only the saved file path is shared afterwards, so the bitmap is recycled as soon
                // as it has been written to the cache.
                val imagePath = Base64ToBitmap.saveToCache(activity, image)
                if (!image.isRecycled) {
                    image.recycle()
                }
                ShareHelper.shareImage(
                    imagePath,
                    params.content,
                    WXShareListener(
                        activity,
                        callback
                    )
                )
                sharePending = true
                shareCallback = callback
            } else {
                // An image share without base64 data fails with error 101, and the message is sent
                // as a fixed string.
                callback.onShareFailed(
                    WebErrorModel(
                        101,
                        "指定图片参数缺失"
                    )
                )
            }
        }
    }
}
