/*
 * Lets Flutter pay for a bundle through WeChat Pay or Alipay. pay logs the request, builds a
 * WebApi service into the shared webApi field, fetches the bundle by its UPC and, if it is on
 * sale, asks the server for payment parameters of the chosen type; each request runs on the io
 * scheduler and reports back on the main thread. Those parameters go to PayUtil, launched from the
 * current FlutterBoost activity, and a listener turns its outcome into a Result. Request failures
 * end the call with onError and one of the companion's codes, while a failed or cancelled payment
 * still ends it with onSuccess.
 */
package com.liulishuo.sprout.flutter.channels

import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.utils.PayUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.web.mvp.WebApi
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@FlutterBridge(
    name = "com.liulishuo.sprout.pay"
)
class FlutterPayBridge : BaseFlutterBridge() {

  /**
   * Each error code is paired with one Chinese message, and both reach FlutterChannelError with
   * the message given twice.
   */
  companion object {
    const val TAG = "FlutterPayBridge"

    // 商品已下架
    const val BUNDLE_NOT_EXIST = "-1001"
    const val BUNDLE_NOT_EXIST_MESSAGE = "商品已下架"

    // 获取商品信息失败
    const val GET_BUNDLE_ERROR = "-1002"
    const val GET_BUNDLE_ERROR_MESSAGE = "获取商品信息失败"

    // 获取支付宝信息失败
    const val ALI_PAY_ERROR = "-1003"
    const val ALI_PAY_ERROR_MESSAGE = "获取支付宝信息失败"

    // 获取微信支付信息失败
    const val WECHAT_PAY_ERROR = "-1004"
    const val WECHAT_PAY_ERROR_MESSAGE = "获取微信支付信息失败"

    // 不支持的支付方式
    const val PAY_TYPE_NOT_SUPPORT = "-1005"
    const val PAY_TYPE_NOT_SUPPORT_MESSAGE = "支付方式不支持"
  }

  /**
   * Arguments of the pay method; type picks the branch in handleBundle, and any value other than 0
   * or 1 ends the call with PAY_TYPE_NOT_SUPPORT.
   */
  data class PayParams(
      val bundleUpc: String,
      val orderId: Int,
      // 0 为微信支付，1 为支付宝支付
      val type: Int
  ) : SPKeepable

  /**
   * Sent to Flutter by ordinal, so Success is 0, Failed 1 and Cancel 2; reordering the constants
   * changes the numbers Flutter receives.
   */
  enum class PayResultStatus {
    Success, // 成功
    Failed, // 失败
    Cancel // 取消
  }

  data class Result(
      // 参照 PayResultStatus
      val result: Int
  ) : SPKeepable

  /**
   * Assigned on every pay call and read by getWXPayResponse and getAliPayResponse, so it holds the
   * service built by the most recent pay call and must be set before either of them runs.
   */
  private lateinit var webApi: WebApi

  @FlutterMethod(
      name = "pay"
  )
  fun pay(
      params: PayParams,
      callback: FlutterMethodCallback
  ) {

    SproutLog.i(
        TAG,
        "pay param bundleUpc = ${params.bundleUpc}, orderId = ${params.orderId}, type = ${params.type}"
    )

    // The call's callback is handed on to each follow-up request and to the payment's result
    // listener, so a second pay call before the first finishes does not take over its result.
    webApi = Api.createSecondaryService(WebApi::class.java)

    webApi.getBundle(bundleUpc = params.bundleUpc)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<WebApi.Bundle> {
          // The Disposable is not kept, so nothing here cancels the bundle request once it has
          // started.
          override fun onSubscribe(d: Disposable) {
          }

          override fun onSuccess(t: WebApi.Bundle) {
            handleBundle(t)
          }

          override fun onError(e: Throwable) {
            // A bundle fetch failure of any kind maps to GET_BUNDLE_ERROR; the Throwable's details
            // are not passed to Flutter.
            callback.onError(
                FlutterChannelError(
                    GET_BUNDLE_ERROR,
                    GET_BUNDLE_ERROR_MESSAGE,
                    GET_BUNDLE_ERROR_MESSAGE
                )
            )
          }

          fun handleBundle(t: WebApi.Bundle) {

            // Status 1 is the only value treated as an available bundle; any other status reports
            // BUNDLE_NOT_EXIST without reaching either payment request.
            if (t.status == 1) {

              when (params.type) {

                0 -> {
                  // 微信
                  getWXPayResponse(params.orderId, t.name, t.desc, callback)
                }

                1 -> {
                  // 支付宝
                  getAliPayResponse(params.orderId, t.name, t.desc, callback)
                }

                else -> {
                  callback.onError(
                      FlutterChannelError(
                          PAY_TYPE_NOT_SUPPORT,
                          PAY_TYPE_NOT_SUPPORT_MESSAGE,
                          PAY_TYPE_NOT_SUPPORT_MESSAGE
                      )
                  )
                }
              }

            } else {
              callback.onError(
                  FlutterChannelError(
                      BUNDLE_NOT_EXIST,
                      BUNDLE_NOT_EXIST_MESSAGE,
                      BUNDLE_NOT_EXIST_MESSAGE
                  )
              )
            }
          }

        })
  }

  private fun getWXPayResponse(
      orderId: Int,
      name: String,
      desc: String,
      callback: FlutterMethodCallback
  ) {
    // The client IP sent with the WeChat request is the fixed text APP; the Alipay request sends
    // no such field.
    webApi.createWeChatPayParams(
        productId = orderId,
        productName = name,
        productDesc = desc,
        clientIp = "APP"
    )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<WebApi.WeChatPayResponse> {
          override fun onSuccess(t: WebApi.WeChatPayResponse) {
            handleWeChatPayResponse(t)
          }

          override fun onSubscribe(d: Disposable) {
          }

          override fun onError(e: Throwable) {
            callback.onError(
                FlutterChannelError(
                    WECHAT_PAY_ERROR,
                    WECHAT_PAY_ERROR_MESSAGE,
                    WECHAT_PAY_ERROR_MESSAGE
                )
            )
          }

          fun handleWeChatPayResponse(t: WebApi.WeChatPayResponse) {
            goToWXPay(t, callback)
          }
        })
  }

  private fun getAliPayResponse(
      orderId: Int,
      name: String,
      desc: String,
      callback: FlutterMethodCallback
  ) {
    webApi.createAliPayParams(
        productId = orderId,
        productName = name,
        productDesc = desc
    )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<WebApi.AliPayResponse> {
          override fun onSuccess(t: WebApi.AliPayResponse) {
            handleAliPayResponse(t)
          }

          override fun onSubscribe(d: Disposable) {
          }

          override fun onError(e: Throwable) {
            callback.onError(
                FlutterChannelError(
                    ALI_PAY_ERROR,
                    ALI_PAY_ERROR_MESSAGE,
                    ALI_PAY_ERROR_MESSAGE
                )
            )
          }

          fun handleAliPayResponse(t: WebApi.AliPayResponse) {
            // Only the signed string of the Alipay response is passed on, whereas the whole WeChat
            // response goes to goToWXPay.
            goToAliPay(t.signedString, callback)
          }
        })
  }

  private fun goToWXPay(response: WebApi.WeChatPayResponse, callback: FlutterMethodCallback) {
    // Pays from whichever activity FlutterBoost reports as current at this moment; results come
    // back through a listener bound to this call's callback.
    PayUtil.newInstance(resultListener(callback)).weChatPay(FlutterBoost.instance().currentActivity(), response)
  }

  private fun goToAliPay(signedString: String, callback: FlutterMethodCallback) {
    PayUtil.newInstance(resultListener(callback)).aliPay(FlutterBoost.instance().currentActivity(), signedString)
  }

  /**
   * Success, failure and cancel all complete the Flutter call through onSuccess with a status
   * ordinal, so Flutter tells them apart by Result.result rather than by an error; the msgCode of
   * a failure is dropped.
   */
  private fun resultListener(callback: FlutterMethodCallback) = object : PayUtil.OnPayResultListener {
    override fun onSuccess() {
      callback.onSuccess(
          Result(PayResultStatus.Success.ordinal)
      )
    }

    override fun onFailed(msgCode: String?) {
      callback.onSuccess(
          Result(PayResultStatus.Failed.ordinal)
      )
    }

    override fun onCancel() {
      callback.onSuccess(
          Result(PayResultStatus.Cancel.ordinal)
      )
    }
  }

}
