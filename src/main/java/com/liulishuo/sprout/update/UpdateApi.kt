/*
 * Retrofit description of the update-check endpoint and the JSON model it returns, with a fixed
 * base URL.
 */
package com.liulishuo.sprout.update

import com.liulishuo.sprout.SPKeepable
import io.reactivex.Single
import java.io.Serializable
import retrofit2.http.GET
import retrofit2.http.Query

interface UpdateApi {

    /**
     * Both query parameters have defaults, so callers can fetch the latest-APK descriptor with no
     * arguments.
     */
    @GET("/public/file/json")
    fun checkNewVersion(
        @Query("volume") volume: String = "sprout",
        @Query("path") path: String = "/android/apks/latest.json"
    ): Single<UpdateModel>

    /**
     * Serializable so the model can be passed along, for example to the update dialog.
     */
    data class UpdateModel(
        val versionCode: Int,
        val versionName: String?,
        val updateMessage: String?,
        val downloadUrl: String?
    ): SPKeepable, Serializable

    companion object {
        val baseUrl = "https://update-server.example"
    }
}
