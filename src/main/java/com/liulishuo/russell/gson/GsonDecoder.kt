/*
 * Decodes a JSON string into the requested class with Gson and returns the value as Right and any
 * failure as Left instead of throwing.
 */
package com.liulishuo.russell.gson

import android.util.MalformedJsonException
import com.google.gson.Gson
import com.liulishuo.russell.Decoder
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

object GsonDecoder : Decoder<Gson> {
    override fun <T> Gson.decode(input: String, clazz: Class<T>): Either<Throwable, T> =
        try {
            val result: T? = fromJson(input, clazz)
            // A null result (e.g. empty input) is reported as malformed JSON
            if (result != null) Right(result) else Left(MalformedJsonException(input))
        } catch (error: Throwable) {
            // Catching Throwable turns Gson parse errors and any other failure into Left as well.
            Left(error)
        }
}
