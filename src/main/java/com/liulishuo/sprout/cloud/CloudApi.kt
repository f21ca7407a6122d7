/*
 * Declares upload and download of content at a path as RxJava Singles, plus the request and
 * response data classes they use.
 */
package com.liulishuo.sprout.cloud

import android.util.Base64

import com.google.gson.Gson
import com.liulishuo.sprout.SPKeepable

import io.reactivex.Single

import java.net.URLDecoder

import kotlin.text.Charsets

interface CloudApi {

    data class Data(
        val content: String,
        val version: Long = 0L
    ) : SPKeepable {
        /**
         * Base64-decodes content into UTF-8 text, URL-decodes that text, then parses the JSON into
         * T with Gson; reified T supplies the class at runtime.
         */
        inline fun <reified T> toData(): T {
            return Gson().fromJson(
                URLDecoder.decode(Base64.decode(content, Base64.DEFAULT).toString(Charsets.UTF_8), "UTF-8"),
                T::class.java
            )
        }
    }

    data class UploadBack(
        val version: Long = 0L
    ) : SPKeepable

    data class UploadData(
        val path: String,
        val content: String,
        val force: Boolean,
        val fromVersion: Long
    ) : SPKeepable

    fun upload(data: UploadData): Single<UploadBack>

    fun download(path: String): Single<Data>
}
