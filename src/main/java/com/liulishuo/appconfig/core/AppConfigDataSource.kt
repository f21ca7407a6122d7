/*
 * Supplies raw configuration text for an environment and project, paired with a converter that
 * defaults to the gson one. DEFAULT issues an HTTP GET to project/environment under a fixed base
 * URL. It returns the body string on success and null on a failed status, while IO errors
 * propagate to the caller.
 */
package com.liulishuo.appconfig.core

import okhttp3.OkHttpClient
import okhttp3.Request

abstract class AppConfigDataSource(
    val converter : AppConfigRawDataConverter = AppConfigRawDataConverter.gsonConverter
) {

    @Throws(java.io.IOException::class)
    abstract fun fetch(environment: String, project: String): String?


    companion object {
        @JvmField
        val DEFAULT = object : AppConfigDataSource() {
            @Throws(java.io.IOException::class)
            override fun fetch(environmentName: String, project: String): String? {
                // A fresh OkHttpClient is built on each fetch.
                val client = OkHttpClient.Builder().build()
                val request = Request.Builder()
                    .url("https://app-config.example/" + project + "/" + environmentName)
                    .get()
                    .build()
                // use closes the response on every path, including the early return after reading
                // the body.
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        ACLog.d("success response:${response}")
                        return response.body()?.string()
                    } else {
                        ACLog.d("fail response:${response}")
                    }
                }
                return null
            }
        }
    }
}
