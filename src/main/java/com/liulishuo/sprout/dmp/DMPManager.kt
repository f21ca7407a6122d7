/*
 * Fetches resource boxes for a page from the DMP library, parses the returned JSON into the data
 * classes below, and hands the result to a caller's callback on the Android main thread.
 * getRemoteResource builds request params from the cached user and device ids, then calls one of
 * three fetchBoxes overloads depending on which optional extras are supplied. findResourceItem
 * then picks a box out of the parsed list. reportEvent and setSessionKey forward user-scoped calls
 * straight to DMP.
 */
package com.liulishuo.sprout.dmp

import com.google.gson.Gson
import com.liulishuo.dmp.callback.DMPCallback
import com.liulishuo.dmp.model.ErrorResult
import com.liulishuo.dmp.model.RussellParams
import com.liulishuo.dmp.model.SuccessResult
import com.liulishuo.dmp.report.DMP
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.utils.DeviceUtil
import com.liulishuo.sprout.utils.SproutLog
import org.json.JSONArray
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers

object DMPManager {

    const val TAG = "DMPManager"
    private const val appName = "sprout"

    /**
     * Gson target type; as a named subclass of ArrayList it keeps its element type at runtime, so
     * each element is parsed as a DMPResourceDataItem rather than a generic map.
     */
    class DMPResourceData : ArrayList<DMPResourceDataItem>()

    /**
     * Gson fills these classes by property name, so renaming a property stops the matching JSON
     * key from being read.
     */
    data class DMPResourceDataItem(val boxId: Int,
                                   val contents: List<Content>,
                                   val identifiers: Identifiers) : SPKeepable

    data class Content(val frequencyLimit: Int,
                       val frequencyPeriodSec: Int,
                       val identifiers: IdentifiersInternal,
                       val resourceContent: String,
                       val resourceId: Int,
                       val strategyEndTimeSec: Int,
                       val strategyId: Int,
                       val strategyStartTimeSec: Int) : SPKeepable

    /**
     * The snake_case names are the JSON keys themselves and must stay as written.
     */
    data class Identifiers(val diva_box_id: String) : SPKeepable

    data class IdentifiersInternal(val diva_box_id: String,
                                   val diva_resource_id: String,
                                   val diva_strategy_id: String) : SPKeepable

    /**
     *
     * @param boxIds  投放位置
     * @param pageName 页面名称
     * @param array   数组形式的额外信息
     * @param extraJson Json形式的额外信息
     * @param callback 反馈资源信息
     */
    fun getRemoteResource(boxIds: List<Int>, pageName: String, array: JSONArray? = null, extraJson: JSONObject? = null, callback: DMPDataCallback?) {
        val user = UserManager.getCachedUser()
        // With no cached user, token and uid become empty strings and the request is still sent.
        val token = user?.token ?: ""
        val uid = user?.id ?: ""
        // Both device-id lookups force-unwrap the application context, so calling this before the
        // context is set throws.
        val params = RussellParams(token, appName, DeviceUtil.getDeviceId(SproutApplication.context!!), DeviceUtil.getPersistentDeviceId(SproutApplication.context!!))

        // extraJson is only passed when array is also non-null; extraJson on its own falls through
        // to the last branch and is dropped.
        if (array != null && extraJson != null) {
            DMP.fetchBoxes(params, uid, boxIds, pageName, array, extraJson, object : DMPCallback {
                override fun onError(errorResult: ErrorResult) {
                    SproutLog.d(TAG, "DMP errorResult = $errorResult")
                    // DMP results are re-posted to the main thread so the callback may touch UI.
                    AndroidSchedulers.mainThread().createWorker().schedule {
                        callback?.onError(errorResult)
                    }
                }

                override fun onSuccess(successResult: SuccessResult) {
                    SproutLog.d(TAG, "DMP successResult = $successResult")
                    AndroidSchedulers.mainThread().createWorker().schedule {
                        // The try also covers the callback call, so a parse failure or an
                        // exception thrown by the callback is only logged, and the caller then
                        // gets neither onSuccess nor onError.
                        try {
                            // An empty data array is reported as onSuccess with null data, not
                            // with an empty list.
                            if (successResult.data.length() > 0) {
                                callback?.onSuccess(Gson().fromJson(successResult.data.toString(), DMPResourceData::class.java), successResult)
                            } else {
                                callback?.onSuccess(null, successResult)
                            }
                        }catch (error: Exception) {
                            SproutLog.e(TAG, "DMP SuccessResult to DMPResourceData error", error)
                        }
                    }
                }
            })
        } else if (array != null) {
            // Same result handling as the first branch, without extraJson.
            DMP.fetchBoxes(params, uid, boxIds, pageName, array, object : DMPCallback {
                override fun onError(errorResult: ErrorResult) {
                    SproutLog.d(TAG, "DMP errorResult = $errorResult")
                    AndroidSchedulers.mainThread().createWorker().schedule {
                        callback?.onError(errorResult)
                    }
                }

                override fun onSuccess(successResult: SuccessResult) {
                    SproutLog.d(TAG, "DMP successResult = $successResult")
                    AndroidSchedulers.mainThread().createWorker().schedule {
                        try {
                            if (successResult.data.length() > 0) {
                                callback?.onSuccess(Gson().fromJson(successResult.data.toString(), DMPResourceData::class.java), successResult)
                            } else {
                                callback?.onSuccess(null, successResult)
                            }
                        }catch (error: Exception) {
                            SproutLog.e(TAG, "DMP SuccessResult to DMPResourceData error", error)
                        }
                    }
                }
            })
        } else {
            // Same result handling again, with no extra information sent.
            DMP.fetchBoxes(params, uid, boxIds, pageName, object : DMPCallback {
                override fun onError(errorResult: ErrorResult) {
                    SproutLog.d(TAG, "DMP errorResult = $errorResult")
                    AndroidSchedulers.mainThread().createWorker().schedule {
                        callback?.onError(errorResult)
                    }
                }

                override fun onSuccess(successResult: SuccessResult) {
                    SproutLog.d(TAG, "DMP successResult = $successResult")
                    AndroidSchedulers.mainThread().createWorker().schedule {
                        try {
                            if (successResult.data.length() > 0) {
                                callback?.onSuccess(Gson().fromJson(successResult.data.toString(), DMPResourceData::class.java), successResult)
                            } else {
                                callback?.onSuccess(null, successResult)
                            }
                        }catch (error: Exception) {
                            SproutLog.e(TAG, "DMP SuccessResult to DMPResourceData error", error)
                        }
                    }
                }
            })
        }
    }

    fun reportEvent(strategyId: Int, resourceId: Int, boxId: Int) {
        // Uses getCurrentUser rather than the cached user used for fetching; with no user, the
        // count is sent with an empty uid.
        val uid = UserManager.getCurrentUser()?.id ?: ""
        DMP.modCount(uid, boxId, resourceId, strategyId)
    }

    fun findResourceItem(boxId: Int, resourceData: DMPResourceData): DMPResourceDataItem? {
        // Returns only the first item with a matching boxId, so later duplicates are ignored, and
        // returns null when none matches.
        return resourceData.firstOrNull {
            it.boxId == boxId
        }
    }

    fun setSessionKey(sessionKey: String?) {
        // A null key leaves the DMP user unchanged.
        sessionKey?.run {
            DMP.resetUser(sessionKey)
        }
    }
}
