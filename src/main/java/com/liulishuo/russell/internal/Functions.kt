package com.liulishuo.russell.internal

import kotlin.reflect.KMutableProperty0

/**
 * g runs first: (f compose g)(a) equals f(g(a)).
 */
infix fun <A, B, C> ((B) -> C).compose(g: (A) -> B) = { a: A -> this(g(a)) }

@Suppress("unused")
infix fun <A, R> ((A) -> R).partial(a: A) = { this(a) }

@Suppress("unused")
fun <A, B, R> ((A, B) -> R).partial(a: A): ((B) -> R) = { b: B -> this(a, b) }

@Suppress("unused")
fun <A, B, R> ((A, B) -> R).partial2(b: B): ((A) -> R) = { a: A -> this(a, b) }

@Suppress("unused")
fun <A, B, C, R> ((A, B, C) -> R).partial(a: A): ((B, C) -> R) = { b: B, c: C -> this(a, b, c) }

@Suppress("unused")
fun <A, B, C, D, R> ((A, B, C, D) -> R).partial(a: A): ((B, C, D) -> R) = { b: B, c: C, d: D ->
    this(a, b, c, d)
}

/**
 * Fixes the fourth argument, leaving the remaining four in their original order.
 */
@Suppress("unused")
fun <A, B, C, D, E, R> ((A, B, C, D, E) -> R).partial4(d: D): ((A, B, C, E) -> R) = { a: A, b: B, c: C, e: E ->
    this(a, b, c, d, e)
}

/**
 * The returned lambda ignores nothing and always yields the same a instance.
 */
fun <A> const(a: A) = { a }

/**
 * Each call creates a fresh anonymous holder, so the returned reference reads and writes only that
 * holder's field.
 */
fun <A> mutablePropertyOf(value: A): KMutableProperty0<A> = (object { var a = value })::a

/**
 * Utils function helps experiment with [StringTryWriterM]
 * It is [plus] by [String] by default
 */
@Suppress("NOTHING_TO_INLINE")
inline fun stringWriterM(
    noinline ap: (String, String) -> String = String::plus
) = StringTryWriterM(ap)


/**
 * [andThen] is [compose] with its receiver and argument swapped
 */
fun <A, B, C> ((A) -> B).andThen(g: (B) -> C) = g compose this

/**
 * The shared no-op handle [Disposed], under the names that steps use for it.
 */
val disposed: () -> Unit get() = Disposed

@JvmName("disposedHandle")
fun disposed(): () -> Unit = Disposed

@JvmName("disposedGetter")
fun getDisposed(): () -> Unit = Disposed
