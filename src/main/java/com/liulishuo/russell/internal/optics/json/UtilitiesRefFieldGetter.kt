package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.StringTryWriterM
import com.liulishuo.russell.internal.optics.WGetter

internal class UtilitiesRefFieldGetter(
        private val combine: (String, String) -> String,
        private val field: String
) : WGetter<Map<String, Any?>, Json?> {

    override fun wget(s: Map<String, Any?>): Pair<String, Either<Throwable, Json?>> {
        // A missing key gives a Left, but a key present with a null value still goes through
        // Box. In both cases ".field" is added to the path via combine.
        val (error, value) = if (field !in s.keys) {
            "" to Left(IllegalArgumentException("could not find field $field"))
        } else Json.Box.wget(s[field])
        return with(StringTryWriterM(combine)) { (error to value).tell(".$field") }
    }

}
