/*
 * Builds the OkHttp requests for the upload and config endpoints from the host stored in the
 * config. When building fails, these functions return null instead of throwing.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.ThanosConfig
import com.liulishuo.thanossdk.getValue
import com.liulishuo.thanossdk.hostKey
import com.liulishuo.thanossdk.utils.MD5Utils
import com.liulishuo.thanossdk.utils.ThanosSelfLog

import java.io.File

import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Sends the file as the multipart form part "thanos_bytes", using MD5Utils.getFileMD5 of the file
 * path as the part's filename. Any exception is logged and yields null.
 */
internal fun ThanosConfig.createUploadRequest(file: File): Request? {
    var request: Request? = null
    try {
        val uploadRequestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "thanos_bytes",
                MD5Utils.getFileMD5(file.absolutePath),
                RequestBody.create(
                    MediaType.parse("application/octet-stream"),
                    file)
            )
            .build()
        request = Request.Builder()
            .url("${getValue(this, hostKey)}/upload")
            .post(uploadRequestBody)
            .build()
    } catch (e: Exception) {
        ThanosSelfLog.e("ThanosConfig") { e.message }
    }
    return request
}

/**
 * HttpUrl.parse returns null for an unparsable host, which leaves the request null. Only
 * IllegalArgumentException is caught here.
 */
internal fun ThanosConfig.createConfigRequest(userId: String?): Request? {
    var request: Request? = null
    try {
        val httpUrl = HttpUrl.parse("${getValue(this, hostKey)}/config")
            ?.newBuilder()
            ?.addQueryParameter("user_id", userId)
            ?.build()
        if (httpUrl != null) {
            request = Request.Builder()
                .url(httpUrl)
                .get()
                .build()
        }
    } catch (e: IllegalArgumentException) {
        ThanosSelfLog.e("ThanosConfig"){ e.message }
    }
    return request
}
