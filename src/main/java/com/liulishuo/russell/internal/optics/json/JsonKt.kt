/*
 * Extension functions that narrow a getter or prism whose focus is Json down to one concrete JSON
 * value type by composing it with one more optic. The two generic forms build that optic from a
 * reified type check. The per-type helpers reuse Json.Obj, Json.Arr, Json.Str, Json.Num and
 * Json.Bool, which serve here as both getter and prism. In the generic forms, a type mismatch
 * becomes a Left holding IllegalArgumentException instead of a throw.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.WSetter
import com.liulishuo.russell.internal.optics.compose
import com.liulishuo.russell.internal.optics.composePrisms
import com.liulishuo.russell.internal.optics.identityPrism
import com.liulishuo.russell.internal.optics.prismOf

/*
 * Narrows a getter of Json down to the Json subtype J.
 * Json.Null reads as null, any other type fails with IllegalArgumentException.
 */
inline fun <A, reified J : Json> WGetter<A, Json>.asJsonGetter(): WGetter<A, J> {
    // The check needs J to be reified. Because is J is tested before Json.Null, a J of Json.Null
    // returns the null node itself rather than null, and a J of Json lets every node pass.
    val castGetter = object : WGetter<Json, J?> {
        override fun wget(source: Json): Pair<String, Either<Throwable, J?>> {
            val either: Either<Throwable, J?> = when (source) {
                is J -> try {
                    Right(source)
                } catch (e: Throwable) {
                    Left(e)
                }
                is Json.Null -> Right(null)
                else -> Left(IllegalArgumentException("expecting ${J::class.java.canonicalName}, got $source"))
            }
            // The label half of the pair is left empty, so only the Either carries the outcome.
            return "" to either
        }
    }
    @Suppress("UNCHECKED_CAST")
    return this compose ((castGetter compose identityPrism()) as WGetter<Json, J>)
}

/*
 * Narrows a prism of Json down to the Json subtype J; setting writes the J value back as Json.
 */
inline fun <A, reified J : Json> WPrism<A, Json>.asJsonPrism(): WPrism<A, J> {
    // This repeats the reading logic of asJsonGetter, because it must serve as the getter half of
    // the new prism.
    val castGetter = object : WGetter<Json, J?> {
        override fun wget(source: Json): Pair<String, Either<Throwable, J?>> {
            val either: Either<Throwable, J?> = when (source) {
                is J -> try {
                    Right(source)
                } catch (e: Throwable) {
                    Left(e)
                }
                is Json.Null -> Right(null)
                else -> Left(IllegalArgumentException("expecting ${J::class.java.canonicalName}, got $source"))
            }
            return "" to either
        }
    }
    @Suppress("UNCHECKED_CAST")
    val getter = (castGetter compose identityPrism()) as WGetter<Json, J>
    val setter = object : WSetter<Json, J> {
        // The source is never looked at, so a set replaces whatever was there, even a null source
        // or a node of another Json type.
        override fun wset(source: Json?, value: J): Pair<String, Either<Throwable, Json>> {
            val either: Either<Throwable, Json> = try {
                Right(value)
            } catch (e: Throwable) {
                Left(e)
            }
            return "" to either
        }
    }
    return this composePrisms WPrism.prismOf(getter, setter)
}

/*
 * derived getters and prisms for each JSON value type
 */

fun <A> WGetter<A, Json>.objectGetter(): WGetter<A, Map<String, *>> {
    // The focus is Map<String, *>, so the object's values come out untyped and callers must cast
    // them.
    return this compose Json.Obj
}

fun <A> WGetter<A, Json>.arrayGetter(): WGetter<A, List<*>> {
    // Elements arrive as List<*>, unchecked, just like the object values above.
    return this compose Json.Arr
}

fun <A> WGetter<A, Json>.stringGetter(): WGetter<A, String> {
    return this compose Json.Str
}

fun <A> WGetter<A, Json>.numberGetter(): WGetter<A, Number> {
    return this compose Json.Num
}

fun <A> WGetter<A, Json>.booleanGetter(): WGetter<A, Boolean> {
    return this compose Json.Bool
}

fun <A> WPrism<A, Json>.objectPrism(): WPrism<A, Map<String, *>> {
    // The prism forms use composePrisms, so the result can be written as well as read, unlike the
    // getter forms above.
    return this composePrisms Json.Obj
}

fun <A> WPrism<A, Json>.arrayPrism(): WPrism<A, List<*>> {
    return this composePrisms Json.Arr
}

fun <A> WPrism<A, Json>.stringPrism(): WPrism<A, String> {
    return this composePrisms Json.Str
}

fun <A> WPrism<A, Json>.numberPrism(): WPrism<A, Number> {
    return this composePrisms Json.Num
}

fun <A> WPrism<A, Json>.booleanPrism(): WPrism<A, Boolean> {
    return this composePrisms Json.Bool
}
