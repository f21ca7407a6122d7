/*
 * Defines the three layers of the in-page purchase flow as nested interfaces. The page's View
 * shows each step's result or error, and the Presenter starts the steps. The DataSource returns
 * each server call as an RxJava Single. Each presenter step maps to one data-source call and one
 * pair of view callbacks.
 */
package com.liulishuo.sprout.web.mvp

import com.liulishuo.sprout.base.BasePresenter
import com.liulishuo.sprout.base.BaseView
import com.liulishuo.sprout.base.Loggable
import io.reactivex.Single

/**
 * A purchase in a web page: the bundle is loaded, an order is created, and the pay parameters for
 * WeChat Pay or Alipay are signed by the trade server.
 */
interface WebContract {
    interface View : BaseView<Presenter>, Loggable<View> {
        fun showGoodsInfo(bundle: WebApi.Bundle?)
        /**
         * WebPresenter also sends order-creation failures here.
         */
        fun showGoodsInfoError(msg: String)
        fun showOrderId(orderId: WebApi.OrderId)
        fun showAliPayResponse(Parameter: WebApi.AliPayResponse)
        fun showWeChatPayResponse(Parameter: WebApi.WeChatPayResponse)
        fun showAliPayError(msg: String)
        fun showWeChatPayError(msg: String)
        fun showLoading(isShow: Boolean)

        /**
         * Routes the base view's loading switch to showLoading, so an implementer writes only that
         * one method.
         */
        override fun setLoadingVisible(visible: Boolean) = showLoading(visible)
    }

    interface Presenter : BasePresenter, Loggable<Presenter> {
        fun loadGoodsInfo(productId: String)
        fun createOrder(orderInput: WebApi.OrderInput)
        fun requestWeChatPay(parameter: WebApi.RequestParameter)
        fun requestAliPay(parameter: WebApi.RequestParameter)
    }

    interface DataSource : Loggable<DataSource> {
        fun getBundle(bundleUpc: String): Single<WebApi.Bundle>
        fun createOrder(orderInput: WebApi.OrderInput): Single<WebApi.OrderId>
        fun createWeChatPayParams(parameter: WebApi.RequestParameter): Single<WebApi.WeChatPayResponse>
        fun createAliPayParams(parameter: WebApi.RequestParameter): Single<WebApi.AliPayResponse>
    }
}
