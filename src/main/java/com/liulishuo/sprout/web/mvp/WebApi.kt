/*
 * Declares a Retrofit service for a purchase flow: fetch a bundle by its code, create an order,
 * then request signed payment parameters for WeChat or Alipay. Both payment calls take an Int
 * order id in their path, the same type that createOrder returns. Each call returns an RxJava
 * Single, and the nested data classes are the request and response bodies.
 */
package com.liulishuo.sprout.web.mvp

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.liulishuo.sprout.SPKeepable
import io.reactivex.Single
import java.io.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WebApi {
    @GET("/laixpay/v1/bundles/{bundle_upc}")
    fun getBundle(@Path("bundle_upc") bundleUpc: String): Single<Bundle>

    data class Bundle(
            val bundle_upc: String,
            val name: String,
            val price_cents: Int,
            val original_price_cents: Int,
            val product_variations: List<ProductVariation>,
            val short_desc: String,
            val desc: String,
            val status: Int,
            val cover_url: String
    ) : SPKeepable

    data class ProductVariation(
            val name: String,
            val variation_upc: String,
            val quantity: Int
    ) : SPKeepable

    @POST("/api/payment/orders")
    fun createOrder(@Body orderInput: OrderInput): Single<OrderId>

    /**
     * The two extras are nullable raw JSON trees and are var, so callers can set them after
     * construction.
     */
    data class OrderInput(
            val upc: String,
            var businessExtra: JsonElement?,
            var llspayExtra: JsonElement?
    ) : SPKeepable

    data class OrderId(val orderId: Int) : SPKeepable

    @POST("/api/payway/wechat/{order_id}/params_with_sign")
    fun createWeChatPayParams(@Path("order_id") productId: Int, @Query("subject") productName: String, @Query("body") productDesc: String, @Query("sign_type") clientIp: String): Single<WeChatPayResponse>

    data class WeChatPayResponse(
            val appid: String,
            val partnerid: String,
            val prepayid: String,
            @SerializedName("package") val packageValue: String,
            val timestamp: String,
            val noncestr: String,
            val sign: String
    ) : SPKeepable

    @POST("/api/payway/alipay/{order_id}/params_with_sign")
    fun createAliPayParams(@Path("order_id") productId: Int, @Query("subject") productName: String, @Query("body") productDesc: String): Single<AliPayResponse>

    data class AliPayResponse(val signedString: String) : SPKeepable

    /**
     * The price here is a String, unlike the Int cent fields of Bundle.
     */
    data class RequestParameter(
            var order_id: Int,
            var subject: String,
            var body: String,
            var price: String,
            var upc: String
    ) : SPKeepable, Serializable
}
