/*
 * Drives each purchase step: it calls the data source, runs the request on the IO scheduler, and
 * passes the result or the error message to the view on the main scheduler. The shared request
 * helper shows loading on subscribe, hides it when the call ends, and hands the subscription to
 * autoDispose.
 */
package com.liulishuo.sprout.web.mvp

import com.liulishuo.sprout.AbstractPresenter
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.SchedulerProvider
import io.reactivex.Single

/**
 * Runs each step of a purchase on the trade server and shows its result or its error in the page.
 */
class WebPresenter(
    private val dataSource: WebContract.DataSource,
    private val view: WebContract.View,
    private val schedulerProvider: SchedulerProvider = AppSchedulerProvider()
) : AbstractPresenter(view), WebContract.Presenter {

    init {
        // Links the view back to this presenter at construction, so the view can call it as soon
        // as the presenter exists.
        view.presenter = this
    }

    override fun loadGoodsInfo(productId: String) {
        dataSource.getBundle(productId).request({ view.showGoodsInfo(it) }) {
            view.showGoodsInfoError(it.message ?: "")
        }
    }

    override fun createOrder(orderInput: WebApi.OrderInput) {
        dataSource.createOrder(orderInput).request({ view.showOrderId(it) }) {
            // Order failures reuse the goods-info error callback; a null error message becomes an
            // empty string.
            view.showGoodsInfoError(it.message ?: "")
        }
    }

    override fun requestWeChatPay(parameter: WebApi.RequestParameter) {
        dataSource.createWeChatPayParams(parameter).request({ view.showWeChatPayResponse(it) }) {
            view.showWeChatPayError(it.message ?: "")
        }
    }

    override fun requestAliPay(parameter: WebApi.RequestParameter) {
        dataSource.createAliPayParams(parameter).request({ view.showAliPayResponse(it) }) {
            view.showAliPayError(it.message ?: "")
        }
    }

    /**
     * doFinally runs after success, error or disposal, so the loading indicator is hidden in every
     * case.
     */
    private fun <T> Single<T>.request(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        autoDispose(
            subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .doOnSubscribe { view.showLoading(true) }
                .doFinally { view.showLoading(false) }
                .subscribe(onSuccess, onError)
        )
    }
}
