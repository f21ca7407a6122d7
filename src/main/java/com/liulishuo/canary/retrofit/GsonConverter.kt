/*
 * Backs Retrofit conversion and object-to-map flattening with one shared Gson.
 */
package com.liulishuo.canary.retrofit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

class GsonConverter(private val gson: Gson) : ConverterProvider {
    /**
     * Serializes the value to JSON, then parses that JSON back as a string map, so field names
     * become keys.
     */
    override fun <T> toMap(vo: T): Map<String, String> {
        val json = gson.toJson(vo)
        val tt: Type = object : TypeToken<Map<String, String>>() {}.type
        return gson.fromJson<Map<String, String>>(json, tt)
    }

    override val converterFactory: Converter.Factory = GsonConverterFactory.create(gson)
}
