/*
 * Models JSON values as a sealed Json hierarchy and builds writer-based prisms and getters that
 * move between those values and plain Kotlin data. The Box companion converts raw values to and
 * from Json. Each case's companion prism narrows a Json to its payload, and its Rev prism wraps a
 * payload into that case. Accessors chains these pieces: a path starts from a property, a function
 * or a Json prism, narrows to Obj or Arr, then uses refField or refIndex to look up a key or index
 * and box the result. Writes along a field path build new maps instead of changing the old ones.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.OpticsUtilities
import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.WSetter
import com.liulishuo.russell.internal.optics.compose
import com.liulishuo.russell.internal.optics.invoke
import com.liulishuo.russell.internal.optics.map
import com.liulishuo.russell.internal.optics.notNull
import com.liulishuo.russell.internal.optics.on
import com.liulishuo.russell.internal.optics.xmap
import com.liulishuo.russell.internal.stringWriterM
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty0

sealed class Json {

    object Null : Json() {
        /**
         * Both directions end at Null. The getter yields null for a Null input and fails for any
         * other case through expect. The setter yields Null for every T, because the wrapping
         * lambda ignores its argument.
         */
        fun <T> typedPrism(): WPrism<Json, T> = with(Utilities) {
            @Suppress("UNCHECKED_CAST")
            ({ _: T -> Null }).invokePrism<Null, T> { null as T }
        }
    }

    data class Obj(val map: Map<String, *> = emptyMap<String, Any?>()) : Json() {
        /**
         * Reading fails with IllegalArgumentException on any case other than Obj or Null, and
         * reads Null as a null map. Writing wraps the map in a new Obj and ignores the previous
         * Json.
         */
        companion object : WPrism<Json, Map<String, *>> by with(Utilities, { (::Obj).invokePrism { it.map } })

        /**
         * Works the other way round: reading always succeeds by wrapping the map in Obj, and
         * writing takes the map back out.
         */
        object Rev : WPrism<Map<String, *>, Obj> by with(Utilities, { (::Obj).revPrism { it.map } })
    }

    data class Arr(val arr: List<*> = emptyList<Any?>()) : Json() {
        companion object : WPrism<Json, List<*>> by with(Utilities, { (::Arr).invokePrism { it.arr } })

        object Rev : WPrism<List<*>, Arr> by with(Utilities, { (::Arr).revPrism { it.arr } })
    }

    data class Str(val str: String) : Json() {
        companion object : WPrism<Json, String> by with(Utilities, { (::Str).invokePrism { it.str } })

        object Rev : WPrism<String, Str> by with(Utilities, { (::Str).revPrism { it.str } })
    }

    /**
     * Keeps whatever Number subtype was boxed. Under data class equality, Num(1) and Num(1L) are
     * therefore unequal.
     */
    data class Num(val num: Number) : Json() {
        companion object : WPrism<Json, Number> by with(Utilities, { (::Num).invokePrism { it.num } })

        object Rev : WPrism<Number, Num> by with(Utilities, { (::Num).revPrism { it.num } })
    }

    data class Bool(val bool: Boolean) : Json() {
        companion object : WPrism<Json, Boolean> by with(Utilities, { (::Bool).invokePrism { it.bool } })

        object Rev : WPrism<Boolean, Bool> by with(Utilities, { (::Bool).revPrism { it.bool } })
    }

    object Accessors {
        /**
         * xmap views the Obj as its map and rebuilds an Obj from the updated map. A write through
         * refField therefore yields a new Obj that holds a copied map.
         */
        fun <A> WPrism<A, Obj>.objField(f: String): WPrism<A, Json> = this
                .xmap({ it.map }, ::Obj)
                .compose(Utilities.refField(f))

        fun <A> WGetter<A, Obj>.objField(f: String): WGetter<A, Json> = this
                .map { it.map }
                .compose(Utilities.refField(f))

        /**
         * Read-only. An index outside the list reads as Null, because refIndex uses getOrNull.
         */
        fun <A> WGetter<A, Arr>.arr(i: Int): WGetter<A, Json> = this
                .map { it.arr }
                .compose(Utilities.refIndex(i))

        object OnAny {
            fun KMutableProperty0<Any?>.fieldOf(f: String): WPrism<Unit, Json> {
                // Box.on pairs the mutable property with Box. The result is a Unit-rooted prism
                // over the property's value seen as Json, which jsonField then narrows to an
                // object field.
                val box = Box.on(this)
                return with(OnJson) { box.jsonField(f) }
            }

            fun KProperty0<Any?>.fieldOf(f: String): WGetter<Unit, Json> {
                // const() turns the property into a Unit-rooted getter, and composing with Box
                // views its value as Json. With no setter, this path is read-only.
                val stored = with(OpticsUtilities) { this@fieldOf.const() }.compose(Box)
                return with(OnJson) { stored.jsonField(f) }
            }

            fun (() -> Any?).fieldOf(f: String): WGetter<Unit, Json> {
                val stored = with(OpticsUtilities) { this@fieldOf.const() }.compose(Box)
                return with(OnJson) { stored.jsonField(f) }
            }

            fun (() -> Any?).index(i: Int): WGetter<Unit, Json> {
                val stored = with(OpticsUtilities) { this@index.const() }.compose(Box)
                return with(OnJson) { stored.jsonIndex(i) }
            }
        }

        object OnJson {
            fun <A> WPrism<A, Json>.jsonField(f: String): WPrism<A, Json> = with(Accessors) {
                this@jsonField
                        .compose(WPrism(Utilities.narrow<Obj>(), with(stringWriterM()) {
                            WSetter { _: Json?, obj: Obj -> Right(obj) }
                        }))
                        .objField(f)
            }

            fun <A> WGetter<A, Json>.jsonField(f: String): WGetter<A, Json> = with(Accessors) {
                this@jsonField
                        .compose(Utilities.narrow<Obj>())
                        .objField(f)
            }

            fun <A> WGetter<A, Json>.jsonIndex(i: Int): WGetter<A, Json> = with(Accessors) {
                this@jsonIndex
                        .compose(Utilities.narrow<Arr>())
                        .arr(i)
            }
        }

        object OnCollection {
            fun KMutableProperty0<Map<String, *>>.mapField(f: String): WPrism<Unit, Json> {
                return with(Accessors) { Obj.Rev.on(this@mapField).objField(f) }
            }

            fun KProperty0<Map<String, *>>.mapField(f: String): WGetter<Unit, Json> {
                val stored = with(OpticsUtilities) { this@mapField.const() }.compose(Obj.Rev)
                return with(Accessors) { stored.objField(f) }
            }

            fun (() -> Map<String, *>).mapField(f: String): WGetter<Unit, Json> {
                val stored = with(OpticsUtilities) { this@mapField.const() }.compose(Obj.Rev)
                return with(Accessors) { stored.objField(f) }
            }

            fun (() -> List<*>).index(i: Int): WGetter<Unit, Json> {
                val stored = with(OpticsUtilities) { this@index.const() }.compose(Arr.Rev)
                return with(Accessors) { stored.arr(i) }
            }
        }
    }

    object Utilities {
        /**
         * expect maps a Null input to null and a wrong case to Left. The null result is then
         * handed to notNull().
         */
        inline fun <reified J : Json> narrow(): WGetter<Json, J> = with(stringWriterM()) {
            WGetter { j: Json -> j.expect<J, J?> { it } }
        }.compose(notNull())

        /**
         * Log entries are joined with a dot, which builds a field path. Reading boxes m[f], so a
         * missing key and a null value both read as Null. Writing copies the old map, or an empty
         * one when it is null, into a LinkedHashMap and puts the unboxed Json under f. For
         * example, writing Str("x") at "b" into {"a": 1} yields {"a": 1, "b": "x"}.
         */
        fun refField(f: String): WPrism<Map<String, *>, Json> = with(stringWriterM { log, entry -> "$log.$entry" }) {
            WPrism(
                    WGetter { m: Map<String, *> -> Box.wget(m[f]).second },
                    WSetter { m: Map<String, *>?, j: Json ->
                        Right(LinkedHashMap<String, Any?>(m ?: emptyMap<String, Any?>()).apply { put(f, Box.unbox(j)) })
                    }
            )
        }

        /**
         * Unlike refField, log entries here are joined with no separator.
         */
        fun refIndex(i: Int): WGetter<List<*>, Json> = with(stringWriterM { log, entry -> "$log$entry" }) {
            WGetter { l: List<*> -> Box.wget(l.getOrNull(i)).second }
        }

        // Applies f when the receiver is a T; Null yields null, any other case fails.
        inline fun <reified T : Json, R> Json.expect(f: (T) -> R): Either<Throwable, R> = when (this) {
            is T -> try {
                // An exception thrown by f becomes a Left instead of propagating.
                Right(f(this))
            } catch (e: Throwable) {
                Left(e)
            }
            is Null -> @Suppress("UNCHECKED_CAST") Right(null as R)
            else -> Left(IllegalArgumentException("expecting ${T::class.java.canonicalName}, got $this"))
        }

        /**
         * A null o becomes Null without f being called. An exception thrown by f is returned as a
         * Left.
         */
        fun <T, A : Json> wrapNullable(o: T?, f: (T) -> A): Either<Throwable, Json> {
            return try {
                Right(o?.let(f) ?: Null)
            } catch (e: Throwable) {
                Left(e)
            }
        }

        /**
         * The getter reads the payload of case T, reads Null as null, and fails on any other case.
         * The setter ignores the old Json and wraps the new value with the constructor, writing
         * Null for null.
         */
        inline fun <reified T : Json, R> ((R) -> T).invokePrism(crossinline f: (T) -> R): WPrism<Json, R> =
                with(stringWriterM()) {
                    WPrism(
                            WGetter { j: Json -> j.expect<T, R> { t -> f(t) } },
                            WSetter { _: Json?, r: R -> wrapNullable(r, this@invokePrism) }
                    )
                }

        /**
         * The getter always succeeds by constructing T. The setter ignores the previous R and
         * extracts it again with f.
         */
        inline fun <T : Json, R> ((R) -> T).revPrism(crossinline f: (T) -> R): WPrism<R, T> =
                with(stringWriterM()) {
                    WPrism(
                            WGetter { r: R -> Right(this@revPrism.invoke(r)) },
                            WSetter { _: R?, t: T -> Right(f(t)) }
                    )
                }
    }

    // Converts between plain values (maps, lists, strings, numbers, booleans, null) and Json.
    companion object Box : WPrism<Any?, Json> by with(stringWriterM(), {
        /**
         * Json is checked before collections, so an existing Json passes through unchanged. Map
         * keys are cast to String without a check, so a map with non-String keys is still accepted
         * as an Obj. Any other type, such as a Char, fails. The setter ignores the previous value
         * and unboxes.
         */
        WPrism(
                WGetter { o: Any? ->
                    @Suppress("UNCHECKED_CAST")
                    when (o) {
                        null -> Right(Null)
                        is Json -> Right(o)
                        is Map<*, *> -> Right(Obj(o as Map<String, *>))
                        is List<*> -> Right(Arr(o))
                        is String -> Right(Str(o))
                        is Number -> Right(Num(o))
                        is Boolean -> Right(Bool(o))
                        else -> Left(IllegalArgumentException("unexpected value: $o"))
                    }
                },
                WSetter { _: Any?, j: Json -> Right(Box.unbox(j)) }
        )
    }) {
        // Reverses Box's getter for each case, with Null giving null. The when is exhaustive over
        // the sealed cases, so adding a case requires a branch here.
        fun unbox(j: Json): Any? = when (j) {
            is Obj -> j.map
            is Arr -> j.arr
            is Str -> j.str
            is Num -> j.num
            is Bool -> j.bool
            Null -> null
        }
    }
}
