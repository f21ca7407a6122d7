/*
 * Adapts the data-source contract to the WebApi service, one call per method. The pay-parameter
 * calls unpack the request's order id, subject and body into separate arguments.
 */
package com.liulishuo.sprout.web.mvp

import com.liulishuo.sprout.api.Api
import io.reactivex.Single

/**
 * The trade server's bundle, order and pay-parameter endpoints.
 */
class WebDataSource(
    private val webApi: WebApi = Api.createSecondaryService(WebApi::class.java)
) : WebContract.DataSource {

    override fun getBundle(bundleUpc: String): Single<WebApi.Bundle> = webApi.getBundle(bundleUpc)

    override fun createOrder(orderInput: WebApi.OrderInput): Single<WebApi.OrderId> =
        webApi.createOrder(orderInput)

    /**
     * Every WeChat request passes the fixed string "APP" as its fourth argument; the Alipay call
     * takes no such argument.
     */
    override fun createWeChatPayParams(parameter: WebApi.RequestParameter): Single<WebApi.WeChatPayResponse> =
        webApi.createWeChatPayParams(parameter.order_id, parameter.subject, parameter.body, "APP")

    override fun createAliPayParams(parameter: WebApi.RequestParameter): Single<WebApi.AliPayResponse> =
        webApi.createAliPayParams(parameter.order_id, parameter.subject, parameter.body)
}
