/*
 * Reads and writes the "value" entry of a JSON object as a prism, pairing each result with the
 * path tag ".value". Both directions turn any thrown error into a Left instead of propagating it.
 * Reading needs a Json.Obj, while writing starts from an existing object's entries or from an
 * empty map.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.StringTryWriterM
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.json.Json
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentMap

/**
 * Reads and writes a single entry of a JSON object, logging the accessed path.
 */
internal class PiggyBack<T> : WPrism<Json, T> {
    val valueKey = "value"

    override fun wget(a: Json): Pair<String, Either<Throwable, T>> = readValue(a)

    override fun wset(a: Json?, b: T): Pair<String, Either<Throwable, Json>> = writeValue(a, b)

    fun readValue(a: Json): Pair<String, Either<Throwable, T>> {
        val tag = StringTryWriterM(String::plus)

        val result: Either<Throwable, T> = try {
            // An input that is not Json.Obj throws ClassCastException here, which the catch turns
            // into Left.
            Right((a as Json.Obj).map[valueKey] as T)
        } catch (err: Throwable) {
            Left(err)
        }

        // The empty string is the starting tag, so the ".value" path is attached to successes and
        // failures alike.
        return with(tag) { ("" to result).tell(".$valueKey") }
    }

    fun writeValue(a: Json?, b: T): Pair<String, Either<Throwable, Json>> {
        val tag = StringTryWriterM(String::plus)

        val result: Either<Throwable, Json> = try {
            // Start from the existing object's entries, or an empty map when there is none
            val obj = (a as? Json.Obj)
                ?.let { it.map }
                ?.let { it.toPersistentMap() }
                ?: persistentMapOf()

            // A persistent put returns a new map, so the input's map is left untouched and any
            // earlier "value" entry is replaced.
            val newM = obj.put(valueKey, b)

            Right(Json.Obj(newM))
        } catch (err: Throwable) {
            Left(err)
        }

        return with(tag) { ("" to result).tell(".$valueKey") }
    }
}
