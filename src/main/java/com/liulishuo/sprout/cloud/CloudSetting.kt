/*
 * Keeps a key-value settings map as Base64-encoded JSON and syncs it with a remote cloud API
 * picked by the cloud type. It overrides the base class's hooks: toMap decodes a downloaded string
 * into a map, fromMap encodes a map back to a string, uploadToServer pushes content with a
 * version, and requestUpdate fetches remote content with its version.
 */
package com.liulishuo.sprout.cloud

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.sprout.qiniuhelper.Base64
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.Single
import java.lang.reflect.Type

class CloudSetting(
    context: Context,
    path: String,
    userUUID: String,
    val cloudType: CloudType
) : CloudSettingBase<String, Any>(context, path, userUUID) {
    /**
     * TypeToken keeps the generic HashMap<String, Any> type so Gson builds a mutable map, which
     * decodeData needs to rewrite entry values in place.
     */
    private val type: Type = object : TypeToken<HashMap<String, Any>>() {}.type
    private val gson = Gson()

    override fun fromMap(map: Map<String, Any>): Any {
        return encodeData(map)
    }

    override fun uploadToServer(path : String, content: Any ,version: Long): Single<Long> {
        return requestUpload(path, content as String, version)
    }

    override fun toMap(params: String): Map<String, Any> {
        return decodeData(params)
    }
    
    fun decodeData(data: String): Map<String, Any> {
        // Gson reads untyped JSON numbers as Double, so a stored 1 comes back as 1.0 and then
        // becomes 1.0f below.
        val map: MutableMap<String, Any> = gson.fromJson(String(Base64.decode(data)), type)
        // Turns every numeric value into a Float in place; strings, booleans and other values stay
        // unchanged.
        map.entries.forEach {
            when (it.value) {
                is Double -> {
                    it.setValue((it.value as Double).toFloat())
                }
                is Int -> {
                    it.setValue((it.value as Int).toFloat())
                }
                is Long -> {
                    it.setValue((it.value as Long).toFloat())
                }
            }
        }
        return map
    }

    fun encodeData(data: Map<String, Any>): String {

        // A Float with no fractional part is written back as an Int, so 3.0f is serialized as 3
        // while 2.5f stays 2.5; this changes the caller's map.
        data.entries.forEach {
            when (it.value) {
                is Float -> {
                    (it.value as Float).let { value ->
                        if (value == value.toInt().toFloat()) (data as MutableMap<String, Any>).put(it.key, value.toInt())
                    }
                }
            }
        }
        return Base64.encode(gson.toJson(data).toByteArray())
    }

    enum class CloudType {
        Public,
        Private,
        Share,
    }

    companion object {
        /**
         * Each entry is a factory, so every api call creates a new client.
         */
        private val apiMap: Map<CloudType, () -> CloudApi> = mapOf(
            CloudType.Public to {CloudApiPublic()},
            CloudType.Share to {CloudApiShare()},
            CloudType.Private to {CloudApiPrivate()}
            )

        fun api(cloudType: CloudType): CloudApi
        {
            return apiMap[cloudType]!!()
        }
    }
    protected fun requestUpload(path : String, content: String, version: Long): Single<Long> {
        SproutLog.i("Cloud", "requestUpload  $this")
        SproutLog.i("Cloud", "requestUpload  params $path  ${content}  $version")
        // The resulting Single emits the version number returned by the upload.
        return api(cloudType).upload(CloudApi.UploadData(path, content, true, version) )
            .map {
                SproutLog.i("Cloud", "requestUpload  success  ${it.version}")
                it.version
            }
    }

    override fun requestUpdate(): Single<RemoteData<String>> {
        SproutLog.i("Cloud", "requestUpdate  $this")
        return api(cloudType).download(path)
            .doOnSuccess {
                SproutLog.i(
                    "Cloud",
                    "request cloud success ${it.content} \n ${it.version}"
                )
            }
            .doOnError {
                SproutLog.e(
                    "Cloud",
                    "request cloud error",
                    it
                )
            }
            .map {
                // Keeps only the content and version from the download result.
                RemoteData(it.content, it.version)
            }

    }
}
