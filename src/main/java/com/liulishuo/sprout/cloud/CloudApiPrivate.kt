/*
 * Implements CloudApi by forwarding each call to a Retrofit interface built by Api.createService,
 * with both calls going to the user_private storage file path.
 */
package com.liulishuo.sprout.cloud

import com.liulishuo.sprout.api.Api

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class CloudApiPrivate : CloudApi {
    private val api: API =
        Api.createService(API::class.java)

    override fun upload(data: CloudApi.UploadData) = api.upload(data)

    override fun download(path: String) = api.download(path)

    /**
     * upload sends UploadData as the JSON body of a POST; download passes path as a query
     * parameter.
     */
    interface API {
        @POST("/storage/user_private/file")
        fun upload(@Body data: CloudApi.UploadData): Single<CloudApi.UploadBack>

        @GET("/storage/user_private/file")
        fun download(@Query("path") path: String): Single<CloudApi.Data>
    }
}
