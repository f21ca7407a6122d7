/*
 * Encodes any non-null value to a JSON string with Gson's toJson.
 */
package com.liulishuo.russell.gson

import com.google.gson.Gson
import com.liulishuo.russell.Encoder

object GsonEncoder : Encoder<Gson> {
    override fun <T : Any> Gson.encode(input: T): String =
        toJson(input)
}
