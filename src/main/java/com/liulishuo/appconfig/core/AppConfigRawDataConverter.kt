/*
 * Declares the parser that turns raw config JSON into an AppConfigRoot, together with a default
 * implementation backed by Gson.
 */
package com.liulishuo.appconfig.core

import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.json.JSONException

/**
 * 配置解析 SDK
 */
interface AppConfigRawDataConverter {
    @Throws(JSONException::class, JsonParseException::class)
    fun parseRoot(raw: String?): AppConfigRoot

    companion object {
        @JvmField
        val gsonConverter = object : AppConfigRawDataConverter {
            override fun parseRoot(raw: String?): AppConfigRoot {
                // Null or blank input is rejected with a JSONException, which the loader's callers
                // catch and log.
                if (raw.isNullOrBlank()) {
                    throw JSONException("Illegal raw string:${raw}")
                }
                return Gson().fromJson(raw, AppConfigRoot::class.java)
            }
        }
    }
}
