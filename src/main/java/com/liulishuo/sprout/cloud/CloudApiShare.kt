/*
 * Implements CloudApi for the /storage/shared/file endpoint by forwarding upload and download to a
 * Retrofit interface made with Api.createService.
 */
package com.liulishuo.sprout.cloud

import com.liulishuo.sprout.api.Api

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class CloudApiShare : CloudApi {
    private val api: API =
        Api.createService(API::class.java)

    override fun upload(data: CloudApi.UploadData) = api.upload(data)

    override fun download(path: String) = api.download(path)

    /**
     * Upload posts UploadData as the request body; download sends path as a query parameter.
     */
    interface API {
        @POST("/storage/shared/file")
        fun upload(@Body data: CloudApi.UploadData): Single<CloudApi.UploadBack>

        @GET("/storage/shared/file")
        fun download(@Query("path") path: String): Single<CloudApi.Data>
    }
}
