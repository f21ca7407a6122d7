/*
 * Lets Flutter read and write string key-value pairs in the preferences returned by
 * UserExtra.getCloud(). Both methods reject an empty key with -1514 before they touch storage.
 * Fetch returns the key together with its stored value in a SharedStorageParams. Update also
 * rejects an empty value with -1515, then writes the pair and answers true. The error codes and
 * messages are kept in the companion object, and each message is passed as both the message and
 * the details.
 */
package com.liulishuo.sprout.flutter.channels

import android.text.TextUtils
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.UserExtra
import com.liulishuo.sprout.utils.SproutLog

@FlutterBridge(name = "com.liulishuo.sprout.storage")
class FlutterStorageBridge: BaseFlutterBridge() {

    data class SharedStorageParams(val key: String, val value: String) : SPKeepable

    @FlutterMethod(name = "fetch_shared_storage")
    fun fetchSharedStorage(params: SharedStorageParams, methodCallback: FlutterMethodCallback) {
        SproutLog.i(TAG,"fetchSharedStorage key = ${params.key}")
        if (TextUtils.isEmpty(params.key)) {
            methodCallback.onError(FlutterChannelError(STORAGE_INVALID_KEY, STORAGE_INVALID_KEY_MESSAGE, STORAGE_INVALID_KEY_MESSAGE))
        } else {
            // A missing key returns the default, which isEmpty treats as empty. An absent key and
            // a stored empty value therefore both get the invalid-key error.
            val value = UserExtra.getCloud().getString(params.key, "")
            if (TextUtils.isEmpty(value)) {
                methodCallback.onError(FlutterChannelError(STORAGE_INVALID_KEY, STORAGE_INVALID_KEY_MESSAGE, STORAGE_INVALID_KEY_MESSAGE))
            } else {
                methodCallback.onSuccess(SharedStorageParams(params.key, value))
            }
        }
    }

    @FlutterMethod(name = "update_shared_storage")
    fun updateSharedStorage(params: SharedStorageParams, methodCallback: FlutterMethodCallback) {
        SproutLog.i(TAG,"updateSharedStorage key = ${params.key}, value = ${params.value}")
        if (TextUtils.isEmpty(params.key)) {
            methodCallback.onError(FlutterChannelError(STORAGE_INVALID_KEY, STORAGE_INVALID_KEY_MESSAGE, STORAGE_INVALID_KEY_MESSAGE))
        } else if (TextUtils.isEmpty(params.value)) {
            methodCallback.onError(FlutterChannelError(STORAGE_INVALID_VALUE, STORAGE_INVALID_VALUE_MESSAGE, STORAGE_INVALID_VALUE_MESSAGE))
        } else {
            // apply() updates the preferences in memory at once and writes them to disk in the
            // background, so true is sent without waiting for the disk write.
            UserExtra.getCloud().edit().putString(params.key, params.value).apply()
            methodCallback.onSuccess(true)
        }
    }

    /**
     * The codes are strings with a leading minus, which keeps them apart from the positive codes
     * used by the other bridges.
     */
    companion object {
        const val TAG = "FlutterStorageBridge"

        const val STORAGE_NOT_EXIST = "-1513"

        const val STORAGE_NOT_EXIST_MESSAGE = "云盘不存在或者同步失败"

        const val STORAGE_INVALID_KEY = "-1514"

        const val STORAGE_INVALID_KEY_MESSAGE = "无效的存储key"

        const val STORAGE_INVALID_VALUE = "-1515"

        const val STORAGE_INVALID_VALUE_MESSAGE = "无效的存储value"
    }
}
