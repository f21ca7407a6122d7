/*
 * Works like RequestBridgeService, but each method takes its target through @Url, so the string
 * can be a full URL that replaces the base or a path resolved against it. Methods that carry a
 * body take an optional JSON element, and DELETE uses @HTTP so that it can carry a body.
 */
package com.liulishuo.sprout.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface RequestUrlBridgeService {
    @POST
    fun post(@Url path: String, @Body element: JsonElement? = null): Call<JsonElement>

    @PATCH
    fun patch(@Url path: String, @Body element: JsonElement? = null): Call<JsonElement>

    @PUT
    fun put(@Url path: String, @Body element: JsonElement? = null): Call<JsonElement>

    @HTTP(method = "DELETE", hasBody = true)
    fun delete(@Url path: String, @Body element: JsonElement? = null): Call<JsonElement>

    @GET
    fun get(@Url path: String, @QueryMap params: Map<String, String>): Call<JsonElement>
}
