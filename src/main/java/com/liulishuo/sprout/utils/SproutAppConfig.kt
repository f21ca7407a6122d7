/*
 * Wraps a remote key-value configuration library for the app. `init` registers a data source that
 * downloads config text over HTTP, adds a listener that only logs, and then requests the
 * environment chosen by `getEnvironment`. Readers pull values from the library's root in one of
 * two ways: `fetch` re-serializes a node to JSON text with Gson so callers can parse it again with
 * `JsonParser`, while `getString` and `getStringWithParams` read strings directly. The nested
 * objects group host names, route URLs and settings parsers. Most getters fall back to an empty
 * string, null, an empty object or a default instead of throwing. Getters assume `init` has run,
 * since `AppConfig.initialize` is called only there.
 */
package com.liulishuo.sprout.utils

import android.app.Application
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.appconfig.core.AppConfigDataSource
import com.liulishuo.appconfig.core.OnAppConfigLoadedListener
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.api.applyCertPinner
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import java.io.IOException

object SproutAppConfig {

    private const val TAG = "SproutAppConfig"
    private val gson = Gson()

    /**
     * Read once, when this object is first accessed, and passed to the library as the app
     * identifier.
     */
    private val appId = Config.appId

    @JvmStatic
    fun init(application: Application) {
        SproutLog.d(TAG, "init App-Config")
        val config = AppConfig.Configuration(application, appId)
        config.withEagerLoad(true)
        config.withLogEnabled(false)
        config.withDataSource(object : AppConfigDataSource() {
            @Throws(IOException::class)
            override fun fetch(environmentName: String, project: String): String? {
                var responseBody: String? = null
                val builder = OkHttpClient.Builder()
                    .protocols(listOf(Protocol.HTTP_1_1))
                val client = builder
                    .applyCertPinner()
                    .build()

                val request = Request.Builder()
                    .url("https://app-config.cdn.example/$project/$environmentName")
                    .get()
                    .build()
                // `use` closes the response, which releases the connection even if reading the
                // body throws.
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        SproutLog.d(TAG, "success response:$response")
                        responseBody = response.body()?.string()
                    } else {
                        SproutLog.d(TAG, "fail response:$response")
                    }
                }
                return responseBody
            }
        })

        AppConfig.initialize(config)
        // The listener is registered before `loadRemote`, so it is already in place when this
        // first load is requested.
        AppConfig.addOnAppConfigLoadedListener(object : OnAppConfigLoadedListener {
            override fun onConfigLoaded(environment: String, remote: Boolean) {
                SproutLog.d(TAG, "environment:$environment, load remote config $remote ,app root: = ${AppConfig.getRoot()}")
            }
        })

        loadRemote()
    }

    /**
     * Maps the build's environment name to the name the config service expects. An empty value
     * gives "production", "STAGING" gives "develop", and "PRODUCATION" gives "production". Any
     * other value passes through unchanged, for example "test" stays "test".
     */
    private fun getEnvironment(): String {
        var env = "production"
        if (Config.getEnvironment().isNotEmpty()) {
            SproutLog.d(TAG, "ADMIN_ENVIRONMENT: ${Config.getEnvironment()}")
            env = when (Config.getEnvironment()) {
                "STAGING" -> "develop"
                "PRODUCATION" -> "production"
                else -> Config.getEnvironment()
            }
        }
        return env
    }

    /**
     * Public so that callers can request a reload of the current environment. `getEnvironment` is
     * evaluated twice, once for the log and once for the load.
     */
    fun loadRemote() {
        SproutLog.d(TAG, "loadRemote:getEnvironment${getEnvironment()}")
        AppConfig.loadEnvironment(getEnvironment())
    }

    /**
     * Gson writes a missing node as the text "null", not as an empty string. `JsonParser` turns
     * that text into `JsonNull`, so the `asJsonObject` and `asString` calls in the callers throw,
     * and their catch blocks handle it.
     */
    private fun fetch(key: String): String {
        return gson.toJson(AppConfig.getRoot().getValue(key)) ?: ""
    }

    /**
     * Returns the raw node without converting it, or an empty string when the node is null.
     */
    private fun fetchObject(key: String): Any {
        return AppConfig.getRoot().getValue(key) ?: ""
    }

    /**
     * app版本号
     */
    @JvmStatic
    private fun getBetaTestVersions(): List<String> {
        // Expects the key to hold a JSON array of strings. Any parse or type failure is logged and
        // yields an empty list.
        return try {
            val list: List<String> = gson.fromJson(fetch("betaTestVersions"), object : TypeToken<List<String>>() {}.type)
            list
        } catch (e: Exception) {
            SproutLog.e(TAG, "fetch betaTestVersions error", e)
            emptyList<String>()
        }
    }

    /**
     * The default comes from the package name: "open" gives true, and anything else gives false.
     * The list only matters when it contains exactly "1.0". For example, ["0.9","1.0"] gives true,
     * while ["0.9"] in a "close" package gives false.
     */
    fun isBetaEnabled(): Boolean {
        val betaTestVersions = getBetaTestVersions()
        val default = when (Config.getPackageName()) {
            "open" -> true
            "close" -> false
            else -> false
        }
        if (betaTestVersions.isEmpty()) {
            return default
        }
        for (version in betaTestVersions) {
            if (version == "1.0") {
                return true
            }
        }
        return default
    }

    enum class AixChannelConfigMode {
        Show,
        Hide,
        Close
    }

    fun getAixChannelConfigMode(): AixChannelConfigMode {
        // The value must be a JSON string. A parse failure or a non-string value becomes "close",
        // and any unrecognized text also maps to `Close`. For example, "hide" gives `Hide` and
        // "HIDE" gives `Close`.
        return runCatching { JsonParser().parse(fetch("aixChannelConfigMode")).asString }
            .getOrDefault("close").let {
                when (it) {
                    "show" -> {
                        AixChannelConfigMode.Show
                    }
                    "hide" -> {
                        AixChannelConfigMode.Hide
                    }
                    else -> { // "close"
                        AixChannelConfigMode.Close
                    }
                }
            }
    }

    /**
     * `get` returns null when "surveyUrl" is absent, so `asString` throws; `runCatching` turns
     * that failure into a null result.
     */
    fun getSurveyUrl(): String? {
        return runCatching {
            JsonParser().parse(fetch("hongyear"))
                .asJsonObject.get("surveyUrl").asString
        }.getOrNull()
    }


    /**
     * Same approach as `getSurveyUrl`, but for the "imageUrl" field of the "hongyear" object.
     */
    fun getImageUrl(): String? {
        return runCatching {
            JsonParser().parse(fetch("hongyear"))
                .asJsonObject.get("imageUrl").asString
        }.getOrNull()
    }

    /**
     *游戏配置
     */
    fun getGameConfig(key: String): JsonElement? {
        // A missing child key returns null from `get`, but a "game" value that fails to parse
        // returns an empty `JsonObject`. Callers therefore see two different fallbacks.
        return try {
            JsonParser().parse(fetch("game")).asJsonObject.get(key)
        } catch (e: Exception) {
            SproutLog.e(TAG, "getGameConfig Exception", e)
            JsonObject()
        }
    }

    /**
     * If "enabled" is true, the update is on for everyone; otherwise it is on only for users in
     * "whiteList". For example, enabled false with whiteList ["42"] gives true for user "42" and
     * false for user "7". A missing "enabled" key throws and returns false.
     */
    fun isGrayUpdateEnabled(userId: String): Boolean {
        return try {
            val json = fetch("appUpdate")
            if (json.isEmpty()) {
                return false
            }
            SproutLog.i(TAG, "app config appUpdate :$json")
            val enabled = JsonParser.parseString(json).asJsonObject.get("enabled").asBoolean
            // The whitelist is optional: when it is absent, the list is empty and only "enabled"
            // decides.
            val whiteList = JsonParser.parseString(json).asJsonObject.get("whiteList")?.asJsonArray?.map { it.asString } ?: emptyList()
            return enabled || whiteList.contains(userId)
        } catch (e: Exception) {
            SproutLog.e(TAG, "getEnableGrayUpdate error", e)
            return false
        }
    }

    @JvmStatic
    fun getObject(key: String): Any {
        return fetchObject(key)
    }

    @JvmStatic
    fun getFlutterPlayerRate(): Double {
        val rateStr = fetch("flutterPlayerRate")
        return if (TextUtils.isEmpty(rateStr)) 0.0 else runCatching { JsonParser.parseString(rateStr).asDouble }.getOrDefault(0.0)
    }

    /**
     * A null input returns null. A value that Gson cannot read as a string, such as a nested
     * object, makes the conversion fail, which is logged and returns null.
     */
    fun jsonObjectToMap(jsonObj: JsonObject?): Map<String, String>? {
        return try {
            jsonObj?.let {
                gson.fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
            }
        } catch (e: Exception) {
            SproutLog.e(TAG, "JsonObject to Map Exception", e)
            null
        }
    }


    /**
     * `params` are handed to the library's formatter for the value stored at `key`. A null result
     * becomes an empty string.
     */
    @JvmStatic
    fun getStringWithParams(key: String, params: Map<String, String>? = null): String {
        return AppConfig.getRoot().getFormattedString(key, params) ?: ""
    }

    fun getString(key: String): String {
        return AppConfig.getRoot().getString(key) ?: ""
    }

    /**
     * A missing or non-object value gives an empty `JsonObject`, so callers test its `size` or use
     * `has` rather than checking for null.
     */
    fun getJsonObject(key: String): JsonObject {
        return try {
            JsonParser.parseString(fetch(key)).asJsonObject
        } catch (e: Exception) {
            SproutLog.e(TAG, "get $key Exception", e)
            JsonObject()
        }

    }

    /**
     * Filled by Gson from the "newUserDialog" object, with its field names matching the JSON keys.
     */
    data class NewUserPopup(val imageUrl: String, val jumpUrl: String) : SPKeepable

    object SettingConfig {
        fun getNewUserDialog(): NewUserPopup? {
            val newUserDialog = getJsonObject("newUserDialog")
            // An empty object means the key was missing or malformed, so the method returns null
            // without calling Gson.
            if (newUserDialog.size() == 0) return null
            return try {
                gson.fromJson<NewUserPopup>(newUserDialog, object : TypeToken<NewUserPopup>() {}.type)
            } catch (e: Exception) {
                SproutLog.e(TAG, "getNewUserDialog error", e)
                null
            }
        }

        fun getCooperation(): Cooperation? {
            val settingJsonObj = getJsonObject("settingConfig")
            // When "cooperation" is absent, an empty object is still passed to Gson instead of
            // returning null.
            val cooperation = if (settingJsonObj.has("cooperation")) settingJsonObj.get("cooperation") else JsonObject()
            return try {
                gson.fromJson<Cooperation>(cooperation, object : TypeToken<Cooperation>() {}.type)
            } catch (e: Exception) {
                SproutLog.e(TAG, "cooperation error", e)
                null
            }
        }

        fun getSkuName(): SkuName? {
            // Unlike `getNewUserDialog`, there is no size check, so an empty object is still
            // deserialized; both fields are nullable.
            val skuNameJsonObj = getJsonObject("skuName")
            return try {
                gson.fromJson<SkuName>(skuNameJsonObj, object : TypeToken<SkuName>() {}.type)
            } catch (e: Exception) {
                SproutLog.e(TAG, "cooperation error", e)
                null
            }
        }
    }

    /**
     * Each getter returns the string stored under one top-level key, or an empty string when it is
     * missing.
     */
    object Host {
        @JvmStatic
        fun getNormandyHost(): String {
            return getString("normandy")
        }

        @JvmStatic
        fun getLlspayHost(): String {
            return getString("llspay")
        }

        @JvmStatic
        fun getSchrodingerHost(): String {
            return getString("schrodinger")
        }

        @JvmStatic
        fun getCommercialHost(): String {
            return getString("commercial")
        }

        @JvmStatic
        fun getSproutStaticHost(): String {
            return getString("sproutStatic")
        }

        @JvmStatic
        fun getGroupServiceHost(): String {
            return getString("groupService")
        }

        @JvmStatic
        fun getPushTokenHost(): String {
            return getString("pushToken")
        }

        @JvmStatic
        fun getPublicCloudHost(): String {
            return getString("publicCloud")
        }
    }

    /**
     * Keys are dotted paths into the config tree. Most getters pass no params, so the stored
     * string is returned without substitution.
     */
    object Route {
        fun getStudyWeeklyReportUrl(): String {
            return getStringWithParams("normandy-hybrid.studyWeeklyReport")
        }

        @JvmStatic
        fun getCourseReportUrl(): String {
            return getStringWithParams("hongyear-hybrid.courseReport")
        }

        @JvmStatic
        fun getEvaluationListUrl(): String {
            return getStringWithParams("hongyear-hybrid.evaluationList")
        }

        fun getJoinClassUrl(): String {
            return getStringWithParams("sprout-hybrid.joinClass")
        }

        fun getAixYearSaleUrl(): String {
            return getStringWithParams("sprout-hybrid.aixYearSale")
        }

        fun getHowStudyUrl(): String {
            return getStringWithParams("sprout-hybrid.howStudy")
        }


        fun getCourseExchangeUrl(): String {
            return getStringWithParams("sprout-hybrid.courseExchange")
        }

        fun getAixLevelChangeUrl(): String {
            return getStringWithParams("sprout-hybrid.aixLevelChange")
        }


        fun getPhonicsLevelChangeUrl(): String {
            return getStringWithParams("sprout-hybrid.phonicsLevelChange")
        }

        fun getAgainPurchaseUrl(): String {
            return getStringWithParams("sprout-hybrid.againPurchase")
        }

        @JvmStatic
        fun getOrderCenterUrl(): String {
            return getStringWithParams("sprout-hybrid.orderCenter")
        }

        @JvmStatic
        fun getElecAgreementUrl(): String {
            return getStringWithParams("sprout-hybrid.elecAgreement")
        }

        @JvmStatic
        fun getGroupCodeFromMyInfoUrl(): String {
            return getStringWithParams("sprout-hybrid.groupCodeFromMyInfo")
        }

        @JvmStatic
        fun getGroupCodeAfterPayUrl(id: String, name: String, upc: String): String {
            // Substitutes the order id, name and upc into the "groupCodeAfterPay" entry.
            return getStringWithParams("sprout-hybrid.groupCodeAfterPay", mapOf("orderId" to id, "name" to name, "upc" to upc))
        }

        @JvmStatic
        fun getExpCampUrl(): String {
            // Fixes `from` to "game" for this entry.
            return getStringWithParams("sprout-hybrid.expCamp", mapOf("from" to "game"))
        }
        @JvmStatic
        fun getPhonicsPresaleUrl(): String {
            // Fixes `fromGame` to "1" for this entry.
            return getStringWithParams("sprout-hybrid.phonicsPresale", mapOf("fromGame" to "1"))
        }

        fun getAixPresaleUrl(): String {
            return getStringWithParams("sprout-hybrid.aixPresale")
        }

        @JvmStatic
        fun getTeacherPublicityUrl(): String {
            return getStringWithParams("sprout-hybrid.teacherPublicity")
        }

        @JvmStatic
        fun getPblReportUrl(): String {
            return getStringWithParams("hongyear-hybrid.pblReport")
        }

        fun getServiceSystemUrl(): String {
            return getStringWithParams("sprout-hybrid.serviceSystem")
        }

        fun getRankingListUrl(): String {
            return getStringWithParams("normandy-hybrid.rankingList")
        }

        @JvmStatic
        fun getLearnReportUrl(): String {
            return getStringWithParams("sprout-hybrid.learnReport")
        }
    }

    /**
     * Target type for the "cooperation" object inside "settingConfig".
     */
    data class Cooperation(
        val url: String,
        val isActive: Boolean
    ) : SPKeepable

    /**
     * Target type for the "skuName" object, with one nullable name per product line.
     */
    data class SkuName(
        val aix: String?,
        val phonics: String?
    ) : SPKeepable

}
