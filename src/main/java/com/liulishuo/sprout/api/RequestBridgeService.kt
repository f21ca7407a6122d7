/*
 * Retrofit interface in which each method puts a relative path whole into the "{path}" template;
 * encoded = true keeps slashes and existing escapes as given. GET sends its params as a query
 * string and the other methods send an optional JSON body. DELETE is declared through @HTTP with
 * hasBody because Retrofit's plain @DELETE does not allow a body.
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
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface RequestBridgeService {
    @POST("{path}")
    fun post(@Path("path", encoded = true) path: String, @Body element: JsonElement? = null):
            Call<JsonElement>

    @PATCH("{path}")
    fun patch(@Path("path", encoded = true) path: String, @Body element: JsonElement? = null):
            Call<JsonElement>

    @PUT("{path}")
    fun put(@Path("path", encoded = true) path: String, @Body element: JsonElement? = null):
            Call<JsonElement>

    @HTTP(method = "DELETE", path = "{path}", hasBody = true)
    fun delete(@Path("path", encoded = true) path: String, @Body element: JsonElement? = null):
            Call<JsonElement>

    @GET("{path}")
    fun get(@Path("path", encoded = true) path: String, @QueryMap params: Map<String, String>):
            Call<JsonElement>
}
