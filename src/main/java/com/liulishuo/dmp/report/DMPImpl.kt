/*
 * Implements the SDK core: it sets up shared configuration, sends upload, remote-resource and
 * local-resource requests through the Request/ResponseHandler classes, and keeps per-user exposure
 * counters. In the remote flow, getRemoteResource builds its request body with buildBoxFilters,
 * which reloads the user's counters from SharedPreferences and resets expired windows.
 * updateRemoteCache then merges the response into the counters, and countExposure increments them.
 * All three share the in-memory remoteCache, tied to one user by cacheUserId, and each write saves
 * the whole map as Gson JSON under the userId key. initLocalResource stores a rule set under
 * "localResource", which resolveLocalResource evaluates against caller attributes. initialize
 * should run first, because every request reads its context, app id, timeout and retries from
 * DMPContext.
 */
package com.liulishuo.dmp.report

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.liulishuo.dmp.callback.DMPCallback
import com.liulishuo.dmp.constant.DMPContext
import com.liulishuo.dmp.constant.getLocalResourceUrl
import com.liulishuo.dmp.constant.getRemoteResourceUrl
import com.liulishuo.dmp.constant.getUploadDataUrl
import com.liulishuo.dmp.model.ErrorResult
import com.liulishuo.dmp.model.FailureResult
import com.liulishuo.dmp.model.RemoteResourcePositionCache
import com.liulishuo.dmp.model.ResContentFiltersBean
import com.liulishuo.dmp.model.ResourceBean
import com.liulishuo.dmp.model.RussellParams
import com.liulishuo.dmp.model.SuccessResult
import com.liulishuo.dmp.network.NetworkException
import com.liulishuo.dmp.network.Request
import com.liulishuo.dmp.network.Response
import com.liulishuo.dmp.network.ResponseHandler
import com.liulishuo.dmp.utils.AppBaseUtil
import com.liulishuo.dmp.utils.LLog
import com.liulishuo.dmp.utils.ParseUtils
import com.liulishuo.dmp.utils.SharedPreferencesUtil
import com.liulishuo.dmp.utils.sha1
import com.liulishuo.russell.ui.DMPTracker
import java.io.StringReader
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * DMP内部实现类
 */
internal object DMPImpl {

    private var TAG = "LLS.DMP.DMPImpl"

    /**
     * 本地资源位缓存
     */
    private var localResource: JSONObject? = null
    /**
     * Becomes true only after an initLocalResource response with code "0" or "10000"–"10003".
     * resolveLocalResource only logs an error while it is false and still carries on.
     */
    private var localResourceReady = false

    /**
     * 远程资源位广告缓存
     */
    @Volatile
    private var remoteCache = ConcurrentHashMap<Int, RemoteResourcePositionCache>()

    /**
     * Records which user the in-memory remoteCache belongs to; it is empty until a load or a
     * successful response sets it. countExposure reloads when the incoming userId differs, and
     * clearRemoteCache empties memory only when they match.
     */
    private var cacheUserId = ""

    /**
     * DMP初始化,设置全局变量
     */
    fun initialize(context: Context, appid: String, initParams: DMP.DMPInitParams, okHttpClient: OkHttpClient? = null) {
        try {
            // The start, success and failure of setup are all reported to the tracker; a failure
            // is reported with the exception text as "value".
            DMPTracker.tracker.action("initialize_dmp_sdk")

            // DMPContext is filled before any request can be built, because buildAppInfo and the
            // request setup read its context, APP_ID, timeoutMillis and retryCount.
            DMPContext.init(context)
            DMPContext.APP_ID = appid
            DMPContext.isDebug = initParams.debug
            DMPContext.retryCount = initParams.retryCount
            DMPContext.timeoutMillis = initParams.timeoutMillis
            // A caller-supplied client replaces the one Request uses; with null, Request keeps
            // whatever client it already has.
            okHttpClient?.let {
                Request.setClient(okHttpClient)
            }
            LLog.enabled = initParams.enabled

            DMPTracker.tracker.action("initialize_dmp_success")
        } catch (e: Exception) {
            // Any exception during setup is swallowed after tracking, so the fields set before the
            // failing step stay set and the later ones keep their previous values.
            e.printStackTrace()
            DMPTracker.tracker.action("initialize_dmp_failed", mapOf("value" to e.toString()))
        }
    }

    /**
     * 上传事件
     *
     * @param params 要上传的自定义数据
     * @param callback 上传回调
     */
    fun uploadData(
        russellParams: RussellParams,
        params: JSONObject,
        callback: DMPCallback? = null
    ) {
        // Uploads one custom attributes object; the outcome reaches the caller only through
        // callback, and nothing is cached.
        val request = object : Request(getUploadDataUrl()) {
            override fun buildHeaders(): Map<String, String> {
                return mutableMapOf<String, String>().apply {
                    // A null token still produces the header, as "Bearer " followed by nothing.
                    put("Authorization", "Bearer ${russellParams.token ?: ""}")
                    put("appId", russellParams.appId)
                    put("deviceId", russellParams.deviceId)
                    put("sDeviceId", russellParams.sDeviceId)
                }
            }

            override fun buildBody(): String {
                try {
                    return buildAppInfo().apply {
                        // The caller's params become the single element of the "attributes" array
                        // added to the app info, for example
                        // {"appVersion":…,"sdkVersion":…,"appId":…,"attributes":[params]}.
                        put("attributes", JSONArray().put(params))
                    }.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached only if building the JSON threw, so the request is then sent with an
                // empty body.
                return ""
            }
        }
        request.setResponseHandler(object : ResponseHandler() {
            override fun onSuccess(reponse: Response) {
                try {
                    val json = reponse.getBodyAsJsonObject()
                    val code = json.optString("code")
                    val msg = json.optString("msg")

                    LLog.d(TAG, "upLoadData responsecode ==> $code, msg = $msg")
                    // Only the string "0" counts as success; any other code, including a missing
                    // one (optString gives ""), goes to onError with the server's code and msg.
                    if (code == "0") {
                        LLog.d(TAG, "response sucess")
                        callback?.onSuccess(
                            SuccessResult(
                                code,
                                msg
                            )
                        )
                    } else {
                        callback?.onError(
                            ErrorResult(
                                code,
                                msg
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A body that is not a JSON object, or a callback that throws, ends here; the
                    // error carries only the exception text.
                    callback?.onError(
                        ErrorResult(
                            e = e.toString()
                        )
                    )
                }
            }

            // Transport-level failures are turned into an ErrorResult whose code is the
            // exception's numeric error code as text.
            override fun onFailure(e: NetworkException) {
                callback?.onError(
                    ErrorResult(
                        e.getErrorCode().toString(),
                        e.message ?: ""
                    )
                )
            }
        })
        // Timeout and retry count come from initialize and must be set before enqueue, which
        // starts the asynchronous send.
        request.setTimeout(DMPContext.timeoutMillis)
        request.setMaxRetries(DMPContext.retryCount)
        request.enqueue()
    }


    /**
     * 获取远程资源位内容
     *
     * @param pageName 当前所在页面，上报埋点用
     */
    fun <T : Number> getRemoteResource(
        russellParams: RussellParams,
        userId: String,
        boxIds: List<T>,
        pageName: String,
        attributes: JSONArray?,
        selector: JSONObject?,
        callback: DMPCallback?
    ): Request {
        val request: Request
        // An empty boxIds list fails at once through callback; no tracking event is sent and
        // nothing touches the cache.
        if (boxIds.isEmpty()) {
            callback?.onError(
                ErrorResult(
                    msg = "resId is empty"
                )
            )
            LLog.d(TAG, "resId is empty")
            // The placeholder Request with an empty URL is returned but never enqueued, so callers
            // always get a non-null handle.
            request = Request("")
            return request
        }

        // Captured before enqueue so trackRequestSuccess can report the elapsed milliseconds,
        // retries included.
        val timeRequest = System.currentTimeMillis()
        request = object : Request(getRemoteResourceUrl()) {
            override fun buildHeaders(): Map<String, String> {
                return mutableMapOf<String, String>().apply {
                    put("Authorization", "Bearer ${russellParams.token ?: ""}")
                    put("appId", russellParams.appId)
                    put("deviceId", russellParams.deviceId)
                    put("sDeviceId", russellParams.sDeviceId)
                }
            }

            override fun buildBody(): String {
                try {
                    return buildAppInfo().apply {
                        // A null attributes or selector is passed to put as-is, so the body may
                        // lack those keys.
                        put("boxIds", JSONArray(boxIds))
                        put("attributes", attributes)
                        // buildBoxFilters runs when the body is built. As a side effect, it
                        // reloads this user's counters from SharedPreferences, sets cacheUserId,
                        // and may reset and persist expired windows.
                        put("boxFilters", buildBoxFilters(userId, boxIds))
                        put("selector", selector)
                        LLog.d("infojson = $this")
                    }.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return ""
            }
        }
        request.setResponseHandler(object : ResponseHandler() {
            override fun onSuccess(reponse: Response) {
                try {
                    val json = reponse.getBodyAsJsonObject()

                    val code = json.optString("code")
                    val msg = json.optString("msg")

                    LLog.d(TAG, "response ==> $json")
                    if (code == "0") {
                        LLog.d(TAG, "getRemoteResource response sucess")
                        val dataArr = json.optJSONArray("data")
                        // The cache is updated before the callback, so a callback that calls
                        // countExposure sees the new box and resource entries.
                        if (dataArr != null) {
                            saveRemoteCache(userId, dataArr)
                            callback?.onSuccess(
                                SuccessResult(
                                    code,
                                    msg,
                                    dataArr
                                )
                            )

                            trackRequestSuccess(pageName, boxIds, timeRequest, dataArr)

                            // Set only after a successful response that carries a data array,
                            // binding the in-memory cache to this user.
                            cacheUserId = userId
                        } else {
                            // With code "0" but no data array, only a failure is tracked, with
                            // reason "-1"; the callback is not invoked at all.
                            trackRequestFailed(pageName, boxIds, "-1")
                        }
                    } else {
                        callback?.onError(
                            ErrorResult(
                                code, msg
                            )
                        )

                        trackRequestFailed(pageName, boxIds, code)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.onError(
                        ErrorResult(
                            e = e.toString()
                        )
                    )

                    // The callback error above uses the full exception text, while the tracking
                    // reason uses only its message, which becomes "null" when absent.
                    trackRequestFailed(pageName, boxIds, e.message.toString())
                }
            }

            override fun onFailure(e: NetworkException?) {
                callback?.onError(
                    ErrorResult(
                        e?.getErrorCode().toString(),
                        e?.message ?: ""
                    )
                )

                // With a null exception, both the code and the tracking reason become the text
                // "null".
                trackRequestFailed(pageName, boxIds, e?.getErrorCode().toString())
            }
        })

        request.setTimeout(DMPContext.timeoutMillis)
        request.setMaxRetries(DMPContext.retryCount)
        request.enqueue()

        LLog.d("getRemoteResource send request")

        // Sent right after enqueue, whatever the later outcome, so each sent event should be
        // followed by one success or failure event unless the request is dropped.
        val map = HashMap<String, String>().apply {
            put("diva_box_id", boxIds.toString())
            put("page_name", pageName)
        }
        DMPTracker.tracker.action("diva_request_sent", map)

        // The enqueued request is returned so the caller can keep a handle to it.
        return request
    }

    /**
     * 获取远程资源位内容
     *
     * @param pageName 当前所在页面，上报埋点用
     */
    fun <T : Number> getRemoteResource(
        russellParams: RussellParams,
        userId: String,
        boxIds: List<T>,
        pageName: String,
        attributes: JSONArray?,
        callback: DMPCallback?
    ): Request {
        // Delegates with no selector, so the body carries attributes but no selector.
        return getRemoteResource(russellParams, userId, boxIds, pageName, attributes, null, callback)
    }

    /**
     * 获取远程资源位内容
     *
     * @param pageName 当前所在页面，上报埋点用
     */
    fun <T : Number> getRemoteResource(
        russellParams: RussellParams,
        userId: String,
        boxIds: List<T>,
        pageName: String,
        callback: DMPCallback?
    ): Request {
        // Delegates with neither attributes nor selector.
        return getRemoteResource(russellParams, userId, boxIds, pageName, null, null, callback)
    }

    private fun saveRemoteCache(userId: String, data: JSONArray) {
        // Forwards to updateRemoteCache, which merges the response and persists the whole map.
        updateRemoteCache(userId, data)//更新
    }

    /**
     * 读取sp
     */
    fun loadRemoteCache(userId: String) {
        // The counters are stored under a SharedPreferences key equal to the userId itself; "" is
        // the default when nothing is stored.
        val cacheString: String = SharedPreferencesUtil.getString(userId, "")
        LLog.d("cachestring === $cacheString")

        if (!TextUtils.isEmpty(cacheString)) {
            try {
                val gson = Gson()
                val jsonReader = JsonReader(StringReader(cacheString))
                // Lenient parsing lets Gson accept slightly malformed stored JSON instead of
                // throwing.
                jsonReader.setLenient(true)

                val type = object : TypeToken<ConcurrentHashMap<Int, RemoteResourcePositionCache>>() {}.type
                val cachesGson: ConcurrentHashMap<Int, RemoteResourcePositionCache> = gson.fromJson(jsonReader, type)

                // When the user changes, memory is emptied first so another user's counters are
                // not merged in; for the same user, stored entries are layered over memory.
                if(cacheUserId.isEmpty() || cacheUserId != userId) {//新userId先清缓存
                    remoteCache.clear()
                    cacheUserId = userId
                }

                // putAll replaces entries by boxId, so a box stored on disk overwrites its
                // in-memory counters, while boxes only in memory survive.
                remoteCache.putAll(cachesGson)

                LLog.d("cachesGson == $remoteCache")
            } catch (e: Exception) {
                e.printStackTrace()

                // Unreadable stored data is discarded both in memory and on disk, so the next
                // request starts with no filters for this user.
                remoteCache.clear()
                SharedPreferencesUtil.putString(userId, "")
            }
        } else {
            // An empty stored value clears memory without changing cacheUserId.
            remoteCache.clear()
        }
    }

    /**
     * 本地服务返回的数据与缓存中数据对比，一致更新缓存内容，新的boxId，记录进缓存
     */
    private fun updateRemoteCache(userId: String, data: JSONArray) {
        try {
            LLog.d("startSave == $data")
            // Merges each box in the response into remoteCache. Existing counters are kept unless
            // the box's or a resource's frequencyPeriodSec changed, and entries absent from the
            // response are never removed.
            for (i in 0 until data.length()) {
                val resPos = data.optJSONObject(i)
                LLog.d("resPos == $resPos")

                // optInt gives 0 for a missing boxId or period, so such a box is cached under key
                // 0 with a zero-length window.
                val boxId = resPos.optInt("boxId")
                val contentArray = resPos.optJSONArray("contents")
                val frequencyPeriodSec = resPos.optInt("frequencyPeriodSec")
                val identifiers = resPos.optJSONObject("identifiers")

                //存储本地有，缓存没有
                val resContentFilters = ConcurrentHashMap<String, ResContentFiltersBean>()

                //1.存在缓存中
                val remoteCacheTemp: RemoteResourcePositionCache? = remoteCache.get(boxId)
                LLog.d("remoteCacheTemp == $remoteCacheTemp")
                LLog.d("contentArray == $contentArray")
                if (remoteCacheTemp != null) {
                    // A new period makes the old count meaningless, so the count goes to 0 and
                    // startTimeSec to 0. The next buildBoxFilters then sees the window as expired
                    // and restarts it at today's start.
                    if (remoteCacheTemp.frequencyPeriodSec != frequencyPeriodSec) {//有效期规则发生变化，清除计数
                        // 重置
                        remoteCacheTemp.frequencyPeriodSec = frequencyPeriodSec
                        remoteCacheTemp.count = 0
                        remoteCacheTemp.startTimeSec = 0
                    }

                    contentArray?.let { array ->
                        for (j in 0 until array.length()) {
                            val resContent = array.optJSONObject(j)
                            val resourceId = resContent.optInt("resourceId")
                            val resFrequencyPeriodSec =
                                resContent.optInt("frequencyPeriodSec")
                            val resStrategyId = resContent.optInt("strategyId")
                            val resIdentifiers = resContent.optJSONObject("identifiers")

                            //1.1.缓存中有resourceFilters ，则匹配resourceId，strategyId
                            if (remoteCacheTemp.resourceFilters != null) {
                                // Resource counters are keyed "resourceId_strategyId", e.g.
                                // resource 12 with strategy 3 is "12_3". countExposure uses the
                                // same key format.
                                val resContentFiltersBean = remoteCacheTemp.resourceFilters["${resourceId}_${resStrategyId}"]

                                LLog.d("resContentFiltersBean == $resContentFiltersBean")
                                //1.1.1.缓存有该模块resourceId、strategyId的广告内容,对比有效期规则
                                if (resContentFiltersBean != null) {
                                    // Same rule as for the box: a changed period wipes this
                                    // resource's count and start, and an unchanged period leaves
                                    // both alone.
                                    if (resContentFiltersBean.frequencyPeriodSec != resFrequencyPeriodSec) {//有效期规则发生变化，清除计数
                                        // 重置
                                        resContentFiltersBean.frequencyPeriodSec = resFrequencyPeriodSec
                                        resContentFiltersBean.count = 0
                                        resContentFiltersBean.startTimeSec = 0

                                        remoteCacheTemp.resourceFilters["${resourceId}_${resStrategyId}"] = resContentFiltersBean
                                    }
                                }
                                //1.1.2.缓存没有该模块resourceId、strategyId的广告内容,新增缓存
                                else {
                                    // A resource/strategy pair seen for the first time starts with
                                    // the constructor's default counters.
                                    remoteCacheTemp.resourceFilters["${resourceId}_${resStrategyId}"] = ResContentFiltersBean(
                                        resourceId, resFrequencyPeriodSec, resStrategyId
                                    )
                                }
                            }
                            //1.2.缓存中没有resourceFilters，初始化时则添加到圈选中缓存
                            else {
                                // Covers a cached box whose resourceFilters came back null, for
                                // example from stored JSON without that field; the map is created
                                // before the first insert.
                                remoteCacheTemp.resourceFilters = ConcurrentHashMap<String, ResContentFiltersBean>()

                                remoteCacheTemp.resourceFilters["${resourceId}_${resStrategyId}"] = ResContentFiltersBean(
                                    resourceId, resFrequencyPeriodSec, resStrategyId
                                )
                            }
                        }
                    }
                }
                //2.不存在缓存中，增加到本地缓存中
                else {
                    LLog.d("contentArray == $contentArray")
                    contentArray?.let { array ->
                        for (j in 0 until array.length()) {
                            val resContent = array.optJSONObject(j)
                            val resourceId = resContent.optInt("resourceId")
                            val resFrequencyPeriodSec =
                                resContent.optInt("frequencyPeriodSec")
                            val resStrategyId = resContent.optInt("strategyId")
                            val resIdentifiers = resContent.optJSONObject("identifiers")

                            // For a box not yet cached, every content goes into a new filter map,
                            // so a later duplicate key in the same response replaces the earlier
                            // one.
                            resContentFilters.put(
                                "${resourceId}_${resStrategyId}",
                                ResContentFiltersBean(resourceId, resFrequencyPeriodSec, resStrategyId)
                            )
                            LLog.d("resContentFilters == ${resContentFilters.toString()}")
                        }
                    }

                    //1.添加缓存
                    remoteCache.put(
                        boxId, RemoteResourcePositionCache(
                            boxId,
                            frequencyPeriodSec,
                            resourceFilters = resContentFilters
                        )
                    )
                }
            }

            // After the merge, the whole map, covering all boxes and not just this response's, is
            // written under the userId key; an exception anywhere skips this write.
            SharedPreferencesUtil.putString(
                userId,
                Gson().toJson(remoteCache)
            )

            LLog.d("saveCacheGson === ${Gson().toJson(remoteCache)}")
            LLog.d("saveCacheMap === $remoteCache")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 生成boxFilters
     */
    private fun buildBoxFilters(userId: String, boxIds: List<Number>): JSONArray {
        // Builds one filter per requested box that has cached counters, reporting the window and
        // count the server uses to enforce frequency limits. Boxes with no counters are left out,
        // so an empty cache yields [].
        var change = false
        var boxFilters = JSONArray()
        try {
            // Reloading first means counters written by countExposure or another path are picked
            // up before the filters are built.
            loadRemoteCache(userId)

            cacheUserId = userId

            LLog.d("remoteResCache == $remoteCache")

            // Times are compared in epoch seconds, matching startTimeSec, frequencyPeriodSec and
            // getDayStartSec.
            val current = System.currentTimeMillis() / 1000
            val dayStart: Long = getDayStartSec()

            for (boxId in boxIds) {
                val remoteResPosCache = remoteCache[boxId]

                if (remoteResPosCache != null) {
                    val filter = JSONObject()
                    filter.put("boxId", boxId)

                    // Example: startTimeSec 1000 and frequencyPeriodSec 3600 give an end of 4600.
                    // At current 5000 the window has passed, so the count becomes 0 and the start
                    // moves to today's midnight. At current 4600 it does not, because the
                    // comparison is strict.
                    if (current > remoteResPosCache.startTimeSec + remoteResPosCache.frequencyPeriodSec) {
                        remoteResPosCache.count = 0//按天粒度
                        remoteResPosCache.startTimeSec = dayStart

                        change = true
                    }
                    filter.put("frequencyPeriodSec", remoteResPosCache.frequencyPeriodSec)
                    filter.put("startTimeSec", remoteResPosCache.startTimeSec)
                    filter.put("count", remoteResPosCache.count)
                    // endTimeSec is derived, not stored: the start plus the period after any reset
                    // above.
                    filter.put("endTimeSec", remoteResPosCache.startTimeSec + remoteResPosCache.frequencyPeriodSec)

                    val resourceFilter = JSONArray()
                    // This loop would throw on a null resourceFilters; the catch would then return
                    // only the filters built so far.
                    for (entry in remoteResPosCache.resourceFilters) {
                        val resourceFilterCache: ResContentFiltersBean = entry.value

                        val jsonObject = JSONObject()
                        LLog.d("jsonarray == $resourceFilter")
                        LLog.d("resourceFilters.length == ${remoteResPosCache.resourceFilters.size}")

                        jsonObject.put("resourceId", resourceFilterCache.resourceId)
                        jsonObject.put("strategyId", resourceFilterCache.strategy)

                        // Each resource counter expires on its own window, independently of the
                        // box's window.
                        if (current > resourceFilterCache.startTimeSec + resourceFilterCache.frequencyPeriodSec) {
                            resourceFilterCache.count = 0//按天粒度
                            resourceFilterCache.startTimeSec = dayStart

                            change = true
                        }

                        jsonObject.put("frequencyPeriodSec", resourceFilterCache.frequencyPeriodSec)
                        jsonObject.put("startTimeSec", resourceFilterCache.startTimeSec)
                        jsonObject.put("count", resourceFilterCache.count)
                        jsonObject.put(
                            "endTimeSec",
                            resourceFilterCache.startTimeSec + resourceFilterCache.frequencyPeriodSec
                        )

                        resourceFilter.put(jsonObject)
                    }
                    LLog.d("resourceFilterCache == ${remoteResPosCache.resourceFilters}")
                    LLog.d("resourceFilter == $resourceFilter")
                    filter.put("resourceFilters", resourceFilter)

                    boxFilters.put(filter)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Resets are persisted only when some window was restarted; otherwise nothing is written,
        // even though the cache was reloaded.
        if (change) {
            SharedPreferencesUtil.putString(
                userId,
                Gson().toJson(
                    remoteCache
                )
            )
        }

        LLog.d(TAG, "filters = $boxFilters")
        return boxFilters
    }

    /**
     * 生成appInfo
     */
    private fun buildAppInfo(): JSONObject {
        // Shared base of every request body. A failure while reading a value is swallowed, so the
        // object may be missing later keys and is never null.
        val appInfo = JSONObject()
        try {
            appInfo.put("appVersion", AppBaseUtil.getAppVersionName(DMPContext.context))
            appInfo.put("sdkVersion", AppBaseUtil.getSDKVersion())
            appInfo.put("appId", DMPContext.APP_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return appInfo
    }

    /**
     * 计数
     */
    fun countExposure(
        userId: String,
        boxId: Int,
        resourceId: Int,
        strategyId: Int
    ) {
        try {

            //1.加载缓存，userId变化需要重新加载
            if (userId != cacheUserId) {
                loadRemoteCache(userId)

                cacheUserId = userId
            }

            //1.2.范围外不计数
            val remoteResPos = remoteCache.get(boxId)

            val current = System.currentTimeMillis() / 1000
            val dayStart: Long = getDayStartSec()

            if (remoteResPos != null) {
                // Example: startTimeSec 1000, period 86400, count 2, current 50000. Since
                // 1000+86400=87400 ≥ 50000, count becomes 3. With count 0 or current past 87400,
                // counting restarts at today's start with count 1.
                if (remoteResPos.count != 0 && remoteResPos.startTimeSec + remoteResPos.frequencyPeriodSec >= current) {//时效不为0，且范围内，累加
                    remoteResPos.count = remoteResPos.count + 1
                } else {//重新开始计数
                    // 累加或者重置
                    //如果是第一次计数，统计时间按照开始开始计数时间
                    //重新计数，重新设置查询开始时间
                    remoteResPos.startTimeSec = dayStart
                    remoteResPos.count = 1
                }

                if (remoteResPos.resourceFilters != null) {
                    val resourceFilterCache =
                        remoteResPos.resourceFilters["${resourceId}_${strategyId}"]
                    // An unknown resource/strategy pair is ignored, while the box-level count
                    // above is still incremented.
                    if (resourceFilterCache != null) {//缓存有
                        if (resourceFilterCache.count != 0 && resourceFilterCache.startTimeSec + resourceFilterCache.frequencyPeriodSec >= current) {//时效不为0，且范围内，累加
                            resourceFilterCache.count = resourceFilterCache.count + 1
                        } else {//重新开始计数
                            // 累加或者重置
                            //如果是第一次计数，统计时间按照开始开始计数时间
                            //重新计数，重新设置查询开始时间
                            resourceFilterCache.startTimeSec = dayStart
                            resourceFilterCache.count = 1
                        }
                    }
                }
            }
            // Every call rewrites the whole map for this user, even when nothing changed.
            SharedPreferencesUtil.putString(
                userId,
                Gson().toJson(
                    remoteCache
                )
            )
            LLog.d("changeCache === ${Gson().toJson(remoteCache)}")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getDayStartSec(): Long {
        // Returns today's midnight in the device's default time zone as epoch seconds. Only the
        // hour, minute and second fields are zeroed before dividing the millisecond time by 1000.
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(Date())

        // 设置当前时间为一天的开始（凌晨）
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        return calendar.getTimeInMillis() / 1000
    }

    /**
     * 远程拉取数据失败事件上报
     *
     * @param pageName 页面名称
     * @param boxIds 资源位id
     * @param reason 失败原因
     */
    private fun <T> trackRequestFailed(pageName: String, boxIds: List<T>, reason: String) {
        // boxIds is sent in its list toString form, e.g. "[1, 2]", along with the reason and page
        // name.
        val map = HashMap<String, String>().apply {
            put("diva_box_id", boxIds.toString())
            put("request_failed_reason", reason)
            put("page_name", pageName)
        }
        DMPTracker.tracker.action("diva_request_failed", map)
    }

    /**
     * 远程拉取数据成功事件上报
     *
     * @param pageName 页面名称
     * @param boxIds 资源位id
     * @param startTime 请求开始时间
     * @param contents 远程拉取数据返回值中每个资源位对应的广告数据
     *
     */
    private fun trackRequestSuccess(
        pageName: String,
        boxIds: List<Number>,
        startTime: Long,
        contents: JSONArray
    ) {
        // Milliseconds from the moment the request was built until the response was handled.
        val duration = System.currentTimeMillis() - startTime

        val map = HashMap<String, String>().apply {
            val resArray = JSONArray()
            val contentArray = contents
            for (i in 0 until contentArray.length()) {
                val resPosJson = contentArray.optJSONObject(i)
                val resContentJsonArray = resPosJson?.optJSONArray("contents")
                if (resContentJsonArray != null) {
                    for (j in 0 until resContentJsonArray.length()) {
                        val resContentJson = resContentJsonArray.optJSONObject(j)
                        // The identifiers object of every content across all boxes goes into one
                        // flat array, for example two boxes with one content each give a
                        // two-element array.
                        resArray.put(resContentJson?.optJSONObject("identifiers"))
                    }
                }
            }
            // Unlike the failure event, box ids are serialized with Gson here, e.g. "[1,2]"
            // without spaces.
            put("diva_box_id", Gson().toJson(boxIds))
            put("duration", duration.toString())
            put("resources", resArray.toString())
            put("page_name", pageName)
        }
        DMPTracker.tracker.action("diva_request_success", map)
    }

    /**
     * 移除缓存
     */
    fun clearRemoteCache(userId: String) {
        // The stored copy is cleared, and the in-memory cache too when it belongs to this user.
        SharedPreferencesUtil.putString(
            userId,
            ""
        )
        if (userId == cacheUserId) {
            remoteCache.clear()
        }
    }

    /**
     * 初始化本地资源位
     */
    fun <T : Number> initLocalResource(resId: List<T>, callback: DMPCallback? = null) {
        // An empty resId list fails at once through callback and sends nothing.
        if (resId.isEmpty()) {
            callback?.onError(
                ErrorResult(
                    msg = "resId is empty"
                )
            )
            LLog.d(TAG, "resId is empty")
            return
        }
        val request = object : Request(getLocalResourceUrl()) {
            override fun buildHeaders(): Map<String, String> {
                return mutableMapOf<String, String>().apply {
                    // Timestamp in epoch seconds, used both as a header and as input to the
                    // signature.
                    val timeMillis: Long = System.currentTimeMillis() / 1000
                    put("poolId", "test-pool")
                    put("timestampSec", timeMillis.toString())
                    // The signature is sha1(sdkVersion + sha1("test-pool" + timestamp)). The
                    // server can only verify it if poolId and timestampSec are sent unchanged.
                    put(
                        "sign",
                        sha1(
                            "${AppBaseUtil.getSDKVersion()}${sha1(
                                "${"test-pool"}${timeMillis}"
                            )}" ?: ""
                        )
                    )
                    LLog.d(
                        TAG,
                        "time = $timeMillis, sdkversion = ${AppBaseUtil.getSDKVersion()}, poolId = ${"test-pool"}, sign = ${
                            sha1(
                                "1${sha1(
                                    "${"test-pool"}${timeMillis}"
                                )}" ?: ""
                            )
                        }"

                    )
                }
            }

            override fun buildBody(): String {
                try {
                    return buildAppInfo().apply {
                        put("boxIds", JSONArray(resId))
                    }.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return ""
            }
        }
        request.setResponseHandler(object : ResponseHandler() {
            override fun onSuccess(reponse: Response) {
                try {
                    val json = reponse.getBodyAsJsonObject()
                    val code = json.optString("code")
                    val msg = json.optString("msg")
                    val data = json.optJSONArray("data")
                    LLog.d(TAG, "responsecode ==> $code, msg = $msg")

                    // Codes "0" and "10000"–"10003" both store the response and mark the resource
                    // ready; they differ only in which callback fires. Any other code leaves the
                    // stored data and readiness unchanged.
                    when (code) {
                        "0" -> {
                            // The whole response, with code, msg and data, is kept in memory and
                            // on disk, so resolveLocalResource can reread code and msg later.
                            localResource = json
                            SharedPreferencesUtil.putString(
                                "localResource",
                                json.toString()
                            )

                            //成功初始化

                            callback?.onSuccess(
                                SuccessResult(
                                    code, msg, data
                                )
                            )

                            // Set after the callback, so a resolveLocalResource call made from
                            // inside onSuccess still logs the not-initialised error, though it
                            // reads the stored data.
                            localResourceReady = true
                        }

                        "10000", "10001", "10002", "10003" -> {
                            // These codes still carry data that is worth keeping, so it is stored
                            // exactly as on success.
                            localResource = json
                            SharedPreferencesUtil.putString(
                                "localResource",
                                json.toString()
                            )

                            //失败初始化
                            callback?.onFailure(
                                FailureResult(
                                    code, msg, data
                                )
                            )
                            // These codes count as initialised too, so later resolves do not log
                            // the error.
                            localResourceReady = true
                        }

                        else -> {
                            // An unrecognised code reports an error but keeps any rule set stored
                            // earlier.
                            callback?.onError(
                                ErrorResult(
                                    code,
                                    msg
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.onError(
                        ErrorResult(
                            e = e.toString()
                        )
                    )
                }
            }

            // Network failure leaves the stored rule set and readiness unchanged.
            override fun onFailure(e: NetworkException?) {
                callback?.onError(
                    ErrorResult(
                        e?.getErrorCode().toString(),
                        e?.message ?: ""
                    )
                )
            }
        })

        request.setTimeout(DMPContext.timeoutMillis)
        request.setMaxRetries(DMPContext.retryCount)
        request.enqueue()
    }

    /**
     * 获取本地资源位资源
     */
    @Throws(JSONException::class)
    fun <T : Number> resolveLocalResource(
        resId: T, map: HashMap<String, Any>,
        json: JSONObject? = null,
        callback: DMPCallback?
    ) {
        // The readiness check only logs; resolution continues with whatever data is available.
        if (!localResourceReady) LLog.e(TAG, "未初始化initLocalResource")

        // Data source priority: the explicit json argument, then the in-memory response, then the
        // stored copy. An empty stored string makes the JSONObject constructor throw
        // JSONException, which the @Throws declaration passes to the caller.
        val localJson = json ?: localResource ?: JSONObject(SharedPreferencesUtil.getString("localResource", ""))

        val code = localJson?.optString("code")
        val msg = localJson?.optString("msg")
        val data = localJson?.optJSONArray("data")

        // A source with no data array fails through callback with the stored code and msg and the
        // reason "data = null".
        if (data == null) {
            callback?.onError(
                ErrorResult(code ?: "", msg ?: "", "data = null")
            )
            return
        }
        try {
            for (i in 0 until data.length()) {
                val resPos = data.optJSONObject(i)
                val boxId = resPos.optInt("boxId")
                // Every entry whose boxId equals resId is checked in order; an entry with no hit
                // and no default lets the search go on to later entries.
                if (resId == boxId) {
                    val rules = resPos.optJSONArray("rules")

                    // 遍历 rules 数组并检查每个规则
                    if (rules != null) {
                        // Rules are tried in array order, and the first one that evaluates to true
                        // wins.
                        for (index in 0 until rules.length()) {
                            val rule = rules.optJSONObject(index)
                            val ruleDetail: String = rule.optString("ruleDetail")

                            // The caller's map is copied before evaluation, and the result is cast
                            // to Boolean. A non-Boolean result throws and ends in the catch below
                            // as an error.
                            val hitRules =
                                ParseUtils.evaluateRule(JSONObject(ruleDetail), HashMap<String, Any?>(map)) as Boolean
                            LLog.d(TAG, "hitRules == $hitRules")
                            // A hit returns that rule's resContent and ends resolution, so later
                            // rules and the default are never consulted.
                            if (hitRules) {
                                callback?.onSuccess(
                                    SuccessResult(
                                        code ?: "",
                                        msg ?: "",
                                        resourceBean = ResourceBean(resId, rule.optString("resContent"))
                                    )
                                )
                                return
                            }
                        }
                    }

                    // The default is used only when no rule hit and it is non-empty; optString
                    // turns a missing field into "", which is skipped.
                    val defaultResContent = resPos.optString("defaultResContent")
                    LLog.d(TAG, "defaultResContent == $defaultResContent")
                    if (defaultResContent.isNotEmpty()) {
                        callback?.onSuccess(
                            SuccessResult(
                                code ?: "",
                                msg ?: "",
                                resourceBean = ResourceBean(resId, defaultResContent)
                            )
                        )
                        return
                    }
                }
            }
            // Reached when no matching box produced a rule hit or a default; the error carries the
            // stored code and msg but no reason.
            callback?.onError(
                ErrorResult(code ?: "", msg ?: "")
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions from malformed rules or evaluation are reported with the exception text
            // as the third argument.
            callback?.onError(
                ErrorResult(code ?: "", msg ?: "", e.toString())
            )
        }
    }
}
