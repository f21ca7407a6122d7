/*
 * Chains partial functions. orElse tries the first where it is defined, else the second;
 * invokeOrPass makes a total function that returns unhandled inputs unchanged.
 */
package com.liulishuo.russell

private class OrElse<A, B>(private val f: PartialFunction<in A, out B>, private val g: PartialFunction<in A, out B>) : PartialFunction<A, B> {
    override fun invoke(p1: A): B {
        // f wins when both are defined; if neither is, g is still invoked, so an empty g throws.
        val that: PartialFunction<in A, out B> = if (f.isDefinedAt(p1)) f else g
        return that.invoke(p1)
    }

    override fun isDefinedAt(input: A): Boolean = f.isDefinedAt(input) || g.isDefinedAt(input)
}

/**
 * [f] where it is defined, else [g].
 */
fun <A, B> combine(f: PartialFunction<in A, out B>, g: PartialFunction<in A, out B>): PartialFunction<A, B> = f orElse g

infix fun <A, B> PartialFunction<in A, out B>.orElse(g: PartialFunction<in A, out B>): PartialFunction<A, B> {
    return OrElse(this, g)
}

fun <A> PartialFunction<in A, out A>.invokeOrPass(): (A) -> A {
    return { input ->
        if (isDefinedAt(input)) {
            this(input)
        } else {
            input
        }
    }
}
