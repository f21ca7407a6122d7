package com.liulishuo.thanossdk

// A = (b) -> c
// B = (a) -> b
// (A, B) = (a) -> c
// (b) -> c, ( (a) -> b )
infix fun <A, B, C> ((B) -> C).compose(g: (A) -> B): (A) -> C = { a -> this(g(a)) }

/**
 * Composes a two-argument function with a one-argument one: (h compose g)(a, b) is h(g(a, b)).
 */
infix fun <A, B, C, D> ((C) -> D).compose(g: (A, B) -> C): (A, B) -> D = { a, b -> this(g(a, b)) }

infix fun <A, B, C, D, E> ((D) -> E).compose(g: (A, B, C) -> D): (A, B, C) -> E =
    { a, b, c -> this(g(a, b, c)) }

/**
 * Runs this first, then g: (f andThen g)(a) is g(f(a)).
 */
infix fun <A, B, C> ((A) -> B).andThen(g: (B) -> C): (A) -> C = g compose this

infix fun <A, B, C, D> ((A, B) -> C).andThen(g: (C) -> D): (A, B) -> D = g compose this

infix fun <A, B, C, D, E> ((A, B, C) -> D).andThen(g: (D) -> E): (A, B, C) -> E =
    g compose this
