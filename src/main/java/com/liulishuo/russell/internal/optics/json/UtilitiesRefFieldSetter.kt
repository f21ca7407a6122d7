package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.StringTryWriterM
import com.liulishuo.russell.internal.optics.WSetter
import kotlinx.collections.immutable.immutableMapOf
import kotlinx.collections.immutable.toPersistentMap

internal class UtilitiesRefFieldSetter(
        private val combine: (String, String) -> String,
        private val field: String
) : WSetter<Map<String, Any?>?, Json?> {

    override fun wset(s: Map<String, Any?>?, b: Json?): Pair<String, Either<Throwable, Map<String, Any?>?>> {
        // Builds a new immutable map with field set to Box.unbox(b), and a null s starts
        // from an empty map. Any exception becomes a Left, and ".field" is still attached to the
        // path.
        return with(StringTryWriterM(combine)) { ("" to try {
            Right((s?.toPersistentMap() ?: immutableMapOf<String, Any?>()).put(field, Json.Box.unbox(b ?: Json.Null)))
        } catch (e: Throwable) {
            Left(e)
        }).tell(".$field") }
    }

}
