/*
 * Implements CloudApi on the /storage/file endpoint, forwarding upload and download unchanged to a
 * Retrofit service created through Api.createService.
 */
package com.liulishuo.sprout.cloud

import com.liulishuo.sprout.api.Api

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class CloudApiPublic : CloudApi {
    private val api: API = Api.createService(API::class.java)

    override fun upload(data: CloudApi.UploadData) = api.upload(data)

    override fun download(path: String) = api.download(path)

    /**
     * The POST carries UploadData as its body, and the GET puts path in the query string.
     */
    interface API {
        @POST("/storage/file")
        fun upload(@Body data: CloudApi.UploadData): Single<CloudApi.UploadBack>

        @GET("/storage/file")
        fun download(@Query("path") path: String): Single<CloudApi.Data>
    }
}
