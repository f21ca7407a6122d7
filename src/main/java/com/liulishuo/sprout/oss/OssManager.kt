package com.liulishuo.sprout.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import android.net.Uri
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.utils.SproutLog

/**
 * 通过接口获取STS Token，作为OSSClient的构造参数
 */
object OssManager {

    /**
     * Retrofit service that is shared with OSSTokenProvider, which calls it to fetch tokens.
     */
    val api: OSSApi = Api.createService(OSSApi::class.java)

    private val TAG = "OssManager"

    /**
     * filePath is the local file to send, and ossKey becomes the object key inside the token's
     * bucket.
     */
    fun upload(filePath: String, ossKey: String, callback: UploadCallback) {
        //1. get oss token
        SproutLog.d(TAG, "upload key = $ossKey")
        OSSTokenProvider.get(object : OSSTokenProvider.GetTokenCallback {
            override fun onSuccess(ossToken: OSSToken) {
                //2.create oss client
                SproutLog.d(TAG, "upload getOSSToken onSuccess key = $ossKey")
                val clientFor = createClient(ossToken)
                //3.upload to oss
                clientFor.asyncPutObject(PutObjectRequest(ossToken.bucket, ossKey, filePath),
                        object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                                SproutLog.d(TAG, "upload asyncPutObject onSuccess key = $ossKey")
                                callback.onSuccess("oss://${ossToken.bucket}/$ossKey")
                            }

                            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                                // Prefers the client-side exception, then the service exception,
                                // and falls back to a generic error when the SDK supplies neither.
                                callback.onError(clientException ?: serviceException ?: RuntimeException("oss sdk upload error"))
                                SproutLog.e(TAG, "upload asyncPutObject onError key = $ossKey", clientException)
                            }
                        })
            }

            override fun onError(t: Throwable) {
                callback.onError(t)
                SproutLog.e(TAG, "upload key = $ossKey", t)
            }
        })
    }

    /**
     * Converts an oss://bucket/key url into a presigned url valid for one day
     */
    fun convert(ossUrl: String, callback: ConvertCallback) {
        SproutLog.d(TAG, "convert url = $ossUrl")
        OSSTokenProvider.get(object : OSSTokenProvider.GetTokenCallback {
            override fun onSuccess(ossToken: OSSToken) {
                SproutLog.d(TAG, "convert onSuccess url = $ossUrl")
                val ossClient = createClient(ossToken)
                // Parsing and signing errors are caught and reported through the callback, so they
                // do not escape the token callback.
                try {
                    val uri = Uri.parse(ossUrl)
                    if (uri.scheme == "oss") {
                        val bucket = uri.host
                        val objectKey = uri.path.substring(1)
                        val resultUrl = ossClient.presignConstrainedObjectURL(bucket, objectKey, 86400)
                        SproutLog.d(TAG, "convert onSuccess url = $ossUrl resultUrl = $resultUrl")
                        callback.onSuccess(resultUrl)
                    } else {
                        callback.onError(RuntimeException("unsupported scheme ${uri.scheme}"))
                    }
                } catch (t: Exception) {
                    callback.onError(t)
                }
            }

            override fun onError(t: Throwable) {
                callback.onError(t)
                SproutLog.e(TAG, "convert url = $ossUrl", t)
            }
        })
    }

    /**
     * Builds a new client on each call from the token's endpoint and STS credentials; no client is
     * cached here.
     */
    private fun createClient(ossToken: OSSToken): OSSClient {
        return OSSClient(SproutApplication.context, ossToken.endpoint, OSSStsTokenCredentialProvider(ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken))
    }

    interface UploadCallback {
        fun onSuccess(ossPath: String)
        fun onError(t: Throwable)
    }

    interface ConvertCallback {
        fun onSuccess(ossUrl: String)
        fun onError(t: Throwable)
    }

}
