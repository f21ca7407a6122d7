package com.liulishuo.lingodns.util

/**
 * Pass params to functions partially
 * @param a param
 * @return partially built function
 */
internal fun <A, R> ((A) -> R).partial(a: A): () -> R {
    val f = this
    return { f(a) }
}

internal fun <A, B, R> ((A, B) -> R).partial(a: A): (B) -> R {
    val f = this
    return { b -> f(a, b) }
}

internal fun <A, B, C, R> ((A, B, C) -> R).partial(a: A): (B, C) -> R {
    val f = this
    return { b, c -> f(a, b, c) }
}

/**
 * Fixes the third argument, e.g. f.partial3(3)(1, 2) calls f(1, 2, 3).
 */
internal fun <A, B, C, R> ((A, B, C) -> R).partial3(c: C): (A, B) -> R {
    val f = this
    return { a, b -> f(a, b, c) }
}

internal fun <A, B, C, D, R> ((A, B, C, D) -> R).partial(a: A): (B, C, D) -> R {
    val f = this
    return { b, c, d -> f(a, b, c, d) }
}

/**
 * Fixes the fourth of five arguments: f.partial4(d)(a, b, c, e) calls f(a, b, c, d, e).
 */
internal fun <A, B, C, D, E, R> ((A, B, C, D, E) -> R).partial4(d: D): (A, B, C, E) -> R {
    val f = this
    return { a, b, c, e -> f(a, b, c, d, e) }
}

/**
 * Applies g first: (f compose g)(x) is f(g(x)).
 */
internal infix fun <A, B, C> ((B) -> C).compose(g: (A) -> B): (A) -> C {
    val f = this
    return { a -> f(g(a)) }
}


/**
 * Applies this function first: (f andThen g)(x) is g(f(x)).
 */
internal infix fun <A, B, C> ((A) -> B).andThen(g: (B) -> C): (A) -> C {
    val f = this
    return { a -> g(f(a)) }
}

/**
 * Fixes the last argument of f: partialLast(f, c)(a, b) calls f(a, b, c).
 */
internal fun <A, B, C, R> partialLast(f: (A, B, C) -> R, c: C): (A, B) -> R = f.partial3(c)
