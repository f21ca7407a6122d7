/*
 * Turns a request given as method, path and optional JSON element into a Retrofit call on a
 * host-specific RequestBridgeService, and delivers the outcome as an RxJava Single. The top-level
 * request builds a new Http wrapper through createHttp on every call, choosing the service factory
 * by HostType. Http.request maps the method to a service call and enqueues it. A response with a
 * body becomes Either.left with body and headers; any other response becomes Either.right with
 * error text and status code. Transport failures and unsupported methods end the Single with an
 * error instead.
 */
package com.liulishuo.sprout.api

import com.google.gson.JsonElement
import com.liulishuo.russell.internal.Either
import com.liulishuo.sprout.utils.toMap
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NetWork {
    /**
     * Exception that carries a status code, 0 unless given, and a body text.
     */
    data class NetError(val code: Int = 0, val body: String) : java.lang.Exception()

    class Http(private val service: RequestBridgeService) : IHttp {
        override fun request(method: RequestType, path: String, element: JsonElement?): Single<Either<ResponseParam, ErrorResponse>> =
                Single.create { emitter ->
                    val call = when (method) {
                        RequestType.GET -> {
                            // Query parameters written in the path are moved into the query map
                            if (path.contains("?")) {
                                // Only the text between the first and second '?' is kept, so
                                // "a?x=1&y=2" gives "x=1&y=2".
                                val queryParam = path.split("?")[1]
                                if (queryParam.contains("&")) {
                                    val keys = mutableListOf<String>()
                                    val values = mutableListOf<String>()
                                    val queryMap: MutableMap<String, String> = mutableMapOf()
                                    // Each entry is split on '=' into key and value, and empty
                                    // entries are skipped, so "x=1&&y=2&" gives keys [x, y] and
                                    // values [1, 2].
                                    queryParam.split("&").forEach {
                                        if (it.isNotEmpty()) {
                                            keys.add(it.split("=")[0])
                                            values.add(it.split("=")[1])
                                        }
                                    }
                                    // Keys and values are parallel lists; a repeated key keeps its
                                    // last value because map assignment overwrites.
                                    keys.forEachIndexed { index, s ->
                                        queryMap[s] = values[index]
                                    }
                                    // Element entries go in after the path entries, so the
                                    // element's value wins when both share a key.
                                    queryMap.putAll(element?.toMap() ?: emptyMap())
                                    service.get(path.split("?")[0], queryMap)
                                } else {
                                    // A single parameter such as "a?x=1" becomes {x=1}, and the
                                    // path sent is "a".
                                    val map: MutableMap<String, String> = mutableMapOf(queryParam.split("=")[0] to queryParam.split("=")[1])
                                    map.putAll(element?.toMap() ?: emptyMap())
                                    service.get(path.split("?")[0], map)
                                }
                            } else {
                                // With no '?' in the path, the converted element is the whole
                                // query, and a null element sends no query.
                                service.get(path, element?.toMap() ?: emptyMap())
                            }
                        }
                        RequestType.POST -> service.post(path, element)
                        RequestType.PATCH -> service.patch(path, element)
                        RequestType.PUT -> service.put(path, element)
                        RequestType.DELETE -> service.delete(path, element)
                        else -> {
                            emitter.onError(Exception("unsupported request method"))
                            return@create
                        }
                    }
                    // Disposing the Single cancels the call that is still in flight.
                    emitter.setCancellable { call.cancel() }
                    call.enqueue(object : Callback<JsonElement> {
                        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                            // The error is emitted only while the subscriber is still attached, so
                            // a failure caused by cancelling on disposal is not reported.
                            if (!emitter.isDisposed) emitter.onError(t)
                        }

                        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                            val result: Either<ResponseParam, ErrorResponse> =
                                    if (response.body() != null) {
                                        Either.left(ResponseParam(response.body()!!, response.headers()))
                                    } else {
                                        val body = response.errorBody()?.string() ?: "null errorBody"
                                        Either.right(ErrorResponse(body, response.code()))
                                    }
                            // HTTP error statuses still complete with onSuccess, so callers tell
                            // success from failure by the Either side.
                            emitter.onSuccess(result)
                        }
                    })
                }
    }

    /**
     * Normal and hybrid hosts use the same factory, and Custom passes the host URL carried by the
     * type.
     */
    private fun createHttp(type: HostType): IHttp =
            Http(when (type) {
                HostType.normal -> Api.createService(RequestBridgeService::class.java)
                HostType.abTest -> Api.createRemoteService(RequestBridgeService::class.java)
                HostType.hybrid -> Api.createService(RequestBridgeService::class.java)
                HostType.pay -> Api.createSecondaryService(RequestBridgeService::class.java)
                HostType.joinCodes -> Api.createQuaternaryService(RequestBridgeService::class.java)
                HostType.publicCloud ->
                    Api.createTertiaryService(RequestBridgeService::class.java)
                HostType.Custom ->
                    Api.commonLingoNetSetting(RequestBridgeService::class.java, type.hostUrl, true)
                HostType.commercial -> Api.createServiceForUrl(RequestBridgeService::class.java)
                HostType.sproutStatic ->
                    StaticApi.createService(RequestBridgeService::class.java)
            })

    interface IHttp {
        fun request(
            method: RequestType,
            path: String,
            element: JsonElement?
        ): Single<Either<ResponseParam, ErrorResponse>>
    }

    /**
     * Takes path before method, the reverse of IHttp.request, and forwards the arguments in
     * IHttp's order.
     */
    fun request(
        path: String,
        method: RequestType,
        element: JsonElement?,
        hostType: HostType
    ): Single<Either<ResponseParam, ErrorResponse>> =
            createHttp(hostType).request(method, path, element)
}
