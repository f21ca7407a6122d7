/*
 * Supplies a Retrofit converter factory and flattens values into string maps.
 */
package com.liulishuo.canary.retrofit

import retrofit2.Converter

interface ConverterProvider {
    val converterFactory: Converter.Factory

    fun <T> toMap(vo: T): Map<String, String>
}
