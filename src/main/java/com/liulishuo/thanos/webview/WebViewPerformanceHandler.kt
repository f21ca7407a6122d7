/*
 * Collects timing data for one WebView page load at a time into a WebViewPagePerformance builder
 * held by a singleton, then encodes it and hands it off as a Thanos message. Page callbacks drive
 * a small state machine. onPageStart captures the first URL and opens the send window,
 * onContentArriving and onPageError add a timestamp or error details, and onPageFinish parses the
 * JSON produced by PERFORMANCE_SCRIPT into resource, paint and timing metrics, sends the message
 * and swaps in a fresh builder. Resource-source maps filled during the load tag each resource
 * entry and are cleared once a message is built. All of this state lives in plain mutable fields
 * with no synchronization.
 */
package com.liulishuo.thanos.webview

import android.webkit.URLUtil
import com.liulishuo.lingoweb.cache.PreFetchManager
import com.liulishuo.thanossdk.api.getApi
import com.liulishuo.thanossdk.interfaces.ApplicationStateListener
import com.liulishuo.thanossdk.utils.ThanosNetworkUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import okio.ByteString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import thanos.Thanos
import thanos.WebViewPagePerformance
import thanos.WebViewPerformancePaintMetrics
import thanos.WebViewPerformanceResourceMetrics
import thanos.WebViewPerformanceResourceMetrics.ResourceFromType
import thanos.WebViewPerformanceTimingMetrics

/**
 * A singleton, so every WebView in the process shares one in-flight builder and one set of flags.
 */
object WebViewPerformanceHandler : ApplicationStateListener {

    /**
     * Each change overwrites the flag on the current builder, so the message carries the state
     * from the last change before it is built.
     */
    override fun onAppStateChanged(isOnForeground: Boolean) {
        pagePerformance.app_on_background = !isOnForeground
    }

    const val TAG = "WebViewPerformanceHandler"

    /**
     * Guards against adding this object as a listener more than once when initialize is called
     * repeatedly.
     */
    private var hasRegisteredListener = false

    /**
     * Evaluates to a JSON string of a three-element array: resource entries, paint entries, then
     * the timing object. onPageFinish reads indexes 0, 1 and 2 in that same order. When the
     * performance APIs are absent, the if body does not run and no array is produced.
     */
    const val PERFORMANCE_SCRIPT =
            "if(window.performance && window.performance.timing && window.performance.getEntriesByType){" +
                    "JSON.stringify([" +
                    "window.performance.getEntriesByType('resource')," +
                    "window.performance.getEntriesByType('paint')," +
                    " window.performance.timing])" +
                    "}"

    /**
     * Set by the first onContentArriving after a page start, so only the earliest content
     * timestamp is kept.
     */
    private var contentArrived = false
    /**
     * Becomes has_init on the next onPageStart and is cleared whenever onPageFinish ends, whether
     * or not a message was sent.
     */
    private var isInit = false
    private var pagePerformance: WebViewPagePerformance.Builder =
            createPagePerformanceBuilder()
    /**
     * While true, the next onPageStart records its URL as originalUrl. Later starts within the
     * same load, such as redirects, leave it alone, so originalUrl stays the first URL.
     */
    private var originalUrlPending = true

    /**
     * Maps a resource URL to where it was served from. The map that buildResourceMetrics reads
     * depends on the kernel description.
     */
    private val defaultResourceSources: MutableMap<String, ResourceFromType> = HashMap()
    private val x5ResourceSources: MutableMap<String, ResourceFromType> = HashMap()

    fun initialize() {
        // The init timestamp is refreshed on every call, but the listener registration below
        // happens only once.
        pagePerformance.init_timestamp_usec = TimeUtils.getCurrentTimeStamp()
        if (!hasRegisteredListener) {
            hasRegisteredListener = true
            getApi().addApplicationStateListener(this)
        }
        isInit = true
    }

    fun markInitFinished() {
        pagePerformance.init_finished_timestamp_usec = TimeUtils.getCurrentTimeStamp()
    }

    fun onPageStart(url: String?) {
        ThanosSelfLog.d(TAG) { "start$url" }
        // has_init reflects whether initialize ran since the last onPageFinish.
        pagePerformance.has_init = isInit
        pagePerformance.navigation_request_timestamp_usec = TimeUtils.getCurrentTimeStamp()
        if (originalUrlPending) {
            pagePerformance.originalUrl = tryFilterUrl(url)
        }
        // A fresh start marks the load as finished-ok. onPageError may later flip this to false
        // before the finish.
        setFinishedLoad(true)
        contentArrived = false
        originalUrlPending = false
        // Opens the send window. onPageFinish sends only while this is true and closes it after a
        // successful send.
        isCanSendMessage = true
    }

    fun onContentArriving() {
        if (!contentArrived) {
            pagePerformance.content_arriving_main_frame_timestamp_usec =
                    TimeUtils.getCurrentTimeStamp()
            contentArrived = true
        }
    }

    fun onPageError(code: Int?, desc: String?) {
        // Kotlin's toString on a null Int yields the text "null", so a missing code is stored as
        // that string.
        pagePerformance.error_code = code.toString()
        pagePerformance.error_description = toStringIfNull(desc)
        setFinishedLoad(false)
    }

    private fun setFinishedLoad(isLoad: Boolean) {
        pagePerformance.is_finished_load = isLoad
    }

    fun onPageFinish(
            finishTimeStamp: Long,
            url: String?,
            javascriptResult: String?
    ) {
        ThanosSelfLog.d(TAG) { "onPageFinish$url" }
        val filterUrl = tryFilterUrl(url)
        // Sending requires an open window and valid URLs for both the final and the original page.
        // A null URL becomes "unknown" via tryFilterUrl, which fails isValidUrl.
        if (!isCanSendMessage || !URLUtil.isValidUrl(filterUrl) || !URLUtil.isValidUrl(
                        pagePerformance.originalUrl
                )
        ) {
            ThanosSelfLog.d(TAG) {
                "failed send webview performance and isCanSendMessage = $isCanSendMessage lastUrl = $filterUrl originUrl${pagePerformance.originalUrl}"
            }
            // On rejection, the state is reset so that the next onPageStart records a new
            // originalUrl. The builder itself is kept, along with any fields already set on it.
            originalUrlPending = true
            isInit = false
            return
        }

        pagePerformance.navigation_complete_timestamp_usec = finishTimeStamp

        // redirectUrl is set only when the final URL differs from the first one seen.
        if (filterUrl != pagePerformance.originalUrl) {
            pagePerformance.redirectUrl = filterUrl
        }

        fillNetworkInfo()

        // Null when the script result cannot be parsed. The safe calls below then skip all three
        // metric groups.
        val jsonArray: JSONArray? =
                parseJsArray(javascriptResult)

        addResourceMetrics(jsonArray?.getJSONArray(0))
        addPaintMetrics(jsonArray?.getJSONArray(1))
        setTimingMetrics(jsonArray?.getJSONObject(2))

        // Source tags apply to one load only. Clearing them here keeps the next page's resources
        // from picking up stale entries.
        defaultResourceSources.clear()
        x5ResourceSources.clear()

        val pagePerformanceBuilder = pagePerformance
        val message = pagePerformanceBuilder.build()
        printPerformance(message)
        val bytes = message.encode()
        val byteString = ByteString.of(*bytes)
        sendPerformance(byteString)

        // A new builder starts the next page with empty fields and a fresh app_on_background
        // value.
        pagePerformance =
                createPagePerformanceBuilder()
        originalUrlPending = true
        isCanSendMessage = false
        isInit = false
    }

    private fun tryFilterUrl(url: String?): String? {
        return if (url != null && url.contains("window.location.replace") &&
                url.indexOf("('") >= 0 && url.indexOf("')") >= url.indexOf("('") + 2)
            url.substring(
                    url.indexOf("('").plus(2),
                    url.indexOf("')")
            )
        else toStringIfNull(url)
    }

    /**
     * app_on_background starts as the negation of getApi().isEnabled(). onAppStateChanged then
     * overwrites it on each state change.
     */
    private fun createPagePerformanceBuilder() =
            WebViewPagePerformance.Builder()
                    .app_on_background(!getApi().isEnabled())

    /**
     * Starts true, so a finish that arrives before any onPageStart can still send.
     */
    private var isCanSendMessage = true

    private fun sendPerformance(byteString: ByteString) {
        // Nothing is handed off unless a config exists and its WebView performance flag is true.
        // The message is built and encoded regardless.
        if (getApi().getConfig()?.isWebViewPerformanceEnabled() == true) {
            // Passes a lambda that wraps the page bytes in a Thanos envelope named
            // "WebViewPagePerformance", together with whatever common property the API supplies to
            // it.
            getApi().setCommonPropertyCallback {
                Thanos.Builder()
                        .common_property(it)
                        .message_name("WebViewPagePerformance")
                        .message_bytes(byteString)
                        .build()
                        .encode()
            }
        }
    }

    fun setWebviewKernelDescription(description: String?) {
        pagePerformance.webview_kernel_description = toStringIfNull(description)
    }

    private fun fillNetworkInfo() {
        pagePerformance.network_state = ThanosNetworkUtils.getNetworkState()
        pagePerformance.network_operator = ThanosNetworkUtils.getNetworkOperatorName()
        pagePerformance.radio_access_technology = ThanosNetworkUtils.getNetworkType()
    }

    private fun addResourceMetrics(jsonArray: JSONArray?) {
        if (jsonArray == null) {
            return
        }
        try {
            for (i in 0 until jsonArray.length()) {
                // Each entry is appended in script order. If a JSONException occurs partway, the
                // entries added before it stay on the builder.
                val builder = pagePerformance.resources
                builder.add(buildResourceMetrics(jsonArray.getJSONObject(i)))
            }
        } catch (e: JSONException) {
            ThanosSelfLog.e(TAG) { e.message }
        }
    }

    private fun buildResourceMetrics(jsonObject: JSONObject): WebViewPerformanceResourceMetrics {
        val pageBuilder = WebViewPerformanceResourceMetrics.Builder()
        // SYSTEM is the fallback when the chosen source map has no entry for this URL.
        pageBuilder.from_type = ResourceFromType.SYSTEM
        val url = jsonObject.optString("name")

        // The "X5" match is case-sensitive. A null kernel description selects the default map.
        if (pagePerformance
                        .webview_kernel_description
                        ?.contains("X5") == true
        ) {
            x5ResourceSources[url]?.let {
                pageBuilder.from_type = it
            }
        } else {
            defaultResourceSources[url]?.let {
                pageBuilder.from_type = it
            }
        }
        pageBuilder.name = url
        pageBuilder.entry_type = jsonObject.optString("entryType")
        // startTime and duration are doubles. toIntMillis scales them by 1000 and truncates, so
        // 12.3456 becomes 12345.
        pageBuilder.start_time = toIntMillis(jsonObject.optDouble("startTime"))
        pageBuilder.duration = toIntMillis(jsonObject.optDouble("duration"))
        pageBuilder.initiator_type = toStringIfNull(jsonObject.optString("initiatorType"))
        pageBuilder.next_hop_protocol =
                toStringIfNull(jsonObject.optString("nextHopProtocol"))
        pageBuilder.worker_start = toIntMillis(jsonObject.optDouble("workerStart"))
        pageBuilder.redirect_start = toIntMillis(jsonObject.optDouble("redirectStart"))
        pageBuilder.redirect_end = toIntMillis(jsonObject.optDouble("redirectEnd"))
        pageBuilder.fetch_start = toIntMillis(jsonObject.optDouble("fetchStart"))
        pageBuilder.domain_loolup_start = toIntMillis(jsonObject.optDouble("domainLookupStart"))
        pageBuilder.domain_lookup_end = toIntMillis(jsonObject.optDouble("domainLookupEnd"))
        pageBuilder.connect_start = toIntMillis(jsonObject.optDouble("connectStart"))
        pageBuilder.conenct_end = toIntMillis(jsonObject.optDouble("connectEnd"))
        pageBuilder.secure_connection_start =
                toIntMillis(jsonObject.optDouble("secureConnectionStart"))
        pageBuilder.request_start = toIntMillis(jsonObject.optDouble("requestStart"))
        pageBuilder.response_start = toIntMillis(jsonObject.optDouble("responseStart"))
        pageBuilder.response_end = toIntMillis(jsonObject.optDouble("responseEnd"))
        // The size fields are byte counts and are stored as they are, so 2048 bytes is stored as
        // 2048. A missing key gives NaN, which becomes 0.
        pageBuilder.transfer_size = jsonObject.optDouble("transferSize").toInt()
        pageBuilder.encoded_body_size = jsonObject.optDouble("encodedBodySize").toInt()
        pageBuilder.decoded_body_size = jsonObject.optDouble("decodedBodySize").toInt()
        return pageBuilder.build()
    }

    private fun setTimingMetrics(jsonObject: JSONObject?) {
        if (jsonObject == null) return

        val builder = WebViewPerformanceTimingMetrics.Builder()
        // optLong returns 0 for missing keys, and toMicros keeps 0 as 0. So an absent timing field
        // is stored as 0 rather than omitted.
        builder.navigation_start_timestamp_usec = toMicros(jsonObject.optLong("navigationStart"))
        builder.unload_event_start = toMicros(jsonObject.optLong("unloadEventStart"))
        builder.unload_event_end = toMicros(jsonObject.optLong("unloadEventEnd"))
        builder.redirect_start_timestamp_usec = toMicros(jsonObject.optLong("redirectStart"))
        builder.redirect_end_timestamp_usec = toMicros(jsonObject.optLong("redirectEnd"))
        builder.fetch_start_timestamp_usec = toMicros(jsonObject.optLong("fetchStart"))
        builder.domain_lookup_start_timestamp_usec =
                toMicros(
                        jsonObject.optLong(
                                "domainLookupStart"
                        )
                )
        builder.domain_lookup_end_timestamp_usec =
                toMicros(
                        jsonObject.optLong(
                                "domainLookupEnd"
                        )
                )
        builder.connect_start_timestamp_usec = toMicros(jsonObject.optLong("connectStart"))
        builder.connect_end_timestamp_usec = toMicros(jsonObject.optLong("connectEnd"))
        builder.secure_connection_start_timestamp_usec =
                toMicros(
                        jsonObject.optLong(
                                "secureConnectionStart"
                        )
                )
        builder.request_start_timestamp_usec = toMicros(jsonObject.optLong("requestStart"))
        builder.response_start_timestamp_usec = toMicros(jsonObject.optLong("responseStart"))
        builder.response_end_timestamp_usec = toMicros(jsonObject.optLong("responseEnd"))
        builder.dom_loading_timestamp_usec = toMicros(jsonObject.optLong("domLoading"))
        builder.dom_interactive_timestamp_usec =
                toMicros(jsonObject.optLong("domInteractive"))
        builder.dom_content_loaded_event_start_timestamp_usec =
                toMicros(
                        jsonObject.optLong(
                                "domContentLoadedEventStart"
                        )
                )
        builder.dom_content_loaded_event_end_timestamp_usec =
                toMicros(
                        jsonObject.optLong(
                                "domContentLoadedEventEnd"
                        )
                )
        builder.dom_complete_timestamp_usec = toMicros(jsonObject.optLong("domComplete"))
        builder.load_event_start_timestamp_usec = toMicros(jsonObject.optLong("loadEventStart"))
        builder.load_event_end_timestamp_usec = toMicros(jsonObject.optLong("loadEventEnd"))
        // The timing object replaces any earlier value on the builder, unlike resources and
        // paints, which are appended.
        pagePerformance.timing(builder.build())
    }

    private fun addPaintMetrics(jsonArray: JSONArray?) {
        if (jsonArray == null) return
        for (i in 0 until jsonArray.length()) {
            val builder = pagePerformance.paints
            builder.add(
                    buildPaintMetrics(
                            jsonArray.getJSONObject(i)
                    )
            )
        }
    }

    private fun buildPaintMetrics(jsonObject: JSONObject): WebViewPerformancePaintMetrics {
        val builder = WebViewPerformancePaintMetrics.Builder()
        builder.name = toStringIfNull(jsonObject.optString("name"))
        builder.entry_type = toStringIfNull(jsonObject.optString("entryType"))
        builder.start_time = toIntMillis(jsonObject.optDouble("startTime"))
        builder.duration = toIntMillis(jsonObject.optDouble("duration"))
        return builder.build()
    }

    private fun toStringIfNull(text: String?): String {
        // Every nullable string field is filled with the literal "unknown" instead of null.
        return text ?: "unknown"
    }

    private fun toLongOrZero(number: Long?): Long {
        return number ?: 0
    }

    private fun toMicros(number: Long?): Long {
        // Multiplies by 1000, for example 1234 becomes 1234000. Null gives 0.
        return number?.times(1000) ?: 0
    }

    private fun toIntMillis(number: Double?): Int {
        // Multiplies by 1000 and truncates toward zero, for example 2.5 becomes 2500. NaN from a
        // missing key gives 0, and values too large for Int clamp to Int.MAX_VALUE.
        return number?.times(1000)?.toInt() ?: 0
    }

    private fun unquoteJsString(jsResult: String?): String? {
        if (jsResult != null) {
            // Drops the first and last characters, which are the surrounding quotes, and removes
            // every backslash, so "\"[{\\\"a\\\":1}]\"" becomes [{"a":1}]. A result of null text,
            // such as the word null, becomes "ul" and then fails to parse below.
            return jsResult.substring(1, jsResult.length - 1).replace("\\", "")
        }
        return null
    }

    private fun parseJsArray(jsResult: String?): JSONArray? {
        val unescapedString = unquoteJsString(jsResult)
        var jsonArray: JSONArray? = null
        try {
            // A parse failure is logged and yields null rather than throwing.
            jsonArray = JSONArray(unescapedString)
        } catch (e: JSONException) {
            ThanosSelfLog.e(TAG) { e.message }
        }

        return jsonArray
    }

    /**
     * 记录默认内核下资源的来源
     */
    fun setDefaultResourceSource(url: String?, isSystem: Boolean) {
        setResourceSourceForType(url, isSystem, defaultResourceSources)
    }

    /**
     * 记录X5内核下资源的来源
     */
    fun setX5ResourceSource(url: String?, isSystem: Boolean) {
        setResourceSourceForType(url, isSystem, x5ResourceSources)
    }

    private fun setResourceSourceForType(
            url: String?,
            isSystem: Boolean,
            sources: MutableMap<String, ResourceFromType>
    ) {
        // System-served resources are tagged directly. A null URL records nothing.
        if (isSystem) {
            if (url != null) {
                sources[url] = ResourceFromType.SYSTEM
            }
        } else {
            val manager = PreFetchManager.getInstance()
            val config = manager?.config
            val pkgs = config?.packages
            // With no prefetch manager, config or package list, nothing is recorded, and the
            // resource later falls back to SYSTEM.
            pkgs?.let {
                // Each package overwrites the entry for the same URL, so the value left is decided
                // by the last package in the list.
                for (pkg in pkgs) {
                    if (url != null) {
                        if (pkg.isSupport(url)) {
                            sources[url] = ResourceFromType.CACHE
                        } else {
                            sources[url] = ResourceFromType.NETWORK
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs only the scalar page fields. Resource, paint and timing lists are not included.
     */
    private fun printPerformance(message: WebViewPagePerformance?) {
        ThanosSelfLog.d(TAG) {
            listOf(
                    "originalUrl = ${message?.originalUrl}\n",
                    "redirectUrl = ${message?.redirectUrl}\n",
                    "has_init = ${message?.has_init}\n",
                    "app_on_background：${message?.app_on_background} \n",
                    "init_timestamp_usec = ${message?.init_timestamp_usec}\n",
                    "init_finished_timestamp_usec = ${message?.init_finished_timestamp_usec}\n",
                    "navigation_request_timestamp_usec = ${message?.navigation_request_timestamp_usec}\n",
                    "content_arriving_main_frame_timestamp_usec = ${message?.content_arriving_main_frame_timestamp_usec}\n",
                    "navigation_complete_timestamp_usec = ${message?.navigation_complete_timestamp_usec}\n",
                    "is_finished_load = ${message?.is_finished_load}\n",
                    "error_code = ${message?.error_code}\n",
                    "error_description = ${message?.error_description}\n",
                    "network_state = ${message?.network_state}\n",
                    "network_operator = ${message?.network_operator}\n",
                    "radio_access_technology = ${message?.radio_access_technology}\n",
                    "webview_kernel_description = ${message?.webview_kernel_description}\n"
            ).joinToString(separator = "")
        }
    }
}
