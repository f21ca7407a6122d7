package com.liulishuo.sprout.utils

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.liulishuo.sprout.web.mvp.WebApi
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Hands signed pay parameters to WeChat Pay or Alipay and reports the outcome to the listener:
 * success, failure (with the pay client's code) or cancel.
 */
class PayUtil private constructor(private val listener: OnPayResultListener) {

    interface OnPayResultListener {
        fun onSuccess()
        fun onFailed(msgCode: String?)
        fun onCancel()
    }

    /**
     * Opens WeChat with the order's signed parameters; its answer comes back through
     * [onWeChatPayResp]. Without a WeChat client that takes the request, the payment fails at once.
     */
    fun weChatPay(activity: Activity, response: WebApi.WeChatPayResponse) {
        val api = WXAPIFactory.createWXAPI(activity, response.appid, true)
        api.registerApp(response.appid)
        val request = PayReq().apply {
            appId = response.appid
            partnerId = response.partnerid
            prepayId = response.prepayid
            packageValue = response.packageValue
            nonceStr = response.noncestr
            timeStamp = response.timestamp
            sign = response.sign
        }
        // Set before sending so that WeChat's answer finds a listener. It is cleared when the
        // request wasn't sent, so the listener hears only once.
        pendingWeChatListener = listener
        if (!api.sendReq(request)) {
            pendingWeChatListener = null
            // "-1" means the request never reached WeChat, for example when no client is
            // installed.
            listener.onFailed(WECHAT_NOT_SENT)
        }
    }

    /**
     * Pays the signed Alipay order off the main thread; "9000" is paid, "6001" cancelled by the
     * user, anything else failed.
     */
    fun aliPay(activity: Activity, signedString: String) {
        // payV2 blocks until the Alipay screen closes, so it runs on io and reports back on the
        // main thread.
        Single.fromCallable { PayTask(activity).payV2(signedString, true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (val status = result["resultStatus"]) {
                    // A result with no resultStatus fails with a null code.
                    ALIPAY_SUCCESS -> listener.onSuccess()
                    ALIPAY_CANCEL -> listener.onCancel()
                    else -> listener.onFailed(status)
                }
            }, { listener.onFailed(it.message) })
    }

    companion object {
        private const val WECHAT_NOT_SENT = "-1"
        private const val ALIPAY_SUCCESS = "9000"
        private const val ALIPAY_CANCEL = "6001"

        /**
         * Static so that onWeChatPayResp can reach it. It holds one payment at a time, and a new
         * payment replaces the earlier listener.
         */
        private var pendingWeChatListener: OnPayResultListener? = null

        @JvmStatic
        fun newInstance(listener: OnPayResultListener) = PayUtil(listener)

        /**
         * WeChat's answer to the last payment request: 0 paid, -2 cancelled, anything else failed.
         */
        @JvmStatic
        fun onWeChatPayResp(errCode: Int) {
            // An answer that comes with no payment pending, including a repeated answer, is
            // dropped.
            val listener = pendingWeChatListener ?: return
            pendingWeChatListener = null
            when (errCode) {
                0 -> listener.onSuccess()
                -2 -> listener.onCancel()
                else -> listener.onFailed(errCode.toString())
            }
        }
    }
}
