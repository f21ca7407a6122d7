package com.liulishuo.sprout.api

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads a response body as it comes, for services that answer with raw data: a ByteArray gets the
 * bytes and a String the text. Other types go on to the next converter.
 */
class DecodeConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = when (type) {
        // Matches only these exact classes; use closes the body once it has been read.
        ByteArray::class.java -> Converter<ResponseBody, ByteArray> { it.use { body -> body.bytes() } }
        String::class.java -> Converter<ResponseBody, String> { it.use { body -> body.string() } }
        else -> null
    }

    companion object {
        @JvmStatic
        fun create() = DecodeConverterFactory()
    }
}
