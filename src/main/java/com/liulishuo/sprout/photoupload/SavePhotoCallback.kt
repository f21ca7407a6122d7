/*
 * Callback contract for reporting whether saving a photo succeeded or failed.
 */
package com.liulishuo.sprout.photoupload

import org.json.JSONException

/**
 * @description: 保存图片的回调
 */
interface SavePhotoCallback {
    @Throws(JSONException::class)
    fun onSuccess()
    fun onFailure()
}
