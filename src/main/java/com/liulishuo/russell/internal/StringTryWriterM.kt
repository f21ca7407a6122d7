/*
 * Writer-style helpers that pair a log string with an Either result; ap combines logs, and a Left
 * short-circuits map and flatMap, which return the pair unchanged.
 */
package com.liulishuo.russell.internal

inline class StringTryWriterM(val ap: (String, String) -> String) {

    fun <B, C> Pair<String, Either<Throwable, B>>.map(f: (B) -> C): Pair<String, Either<Throwable, C>> {
        return when (val ae = second) {
            is Left<Throwable> -> @Suppress("UNCHECKED_CAST") (this as Pair<String, Either<Throwable, C>>)
            is Right<B> -> first to Right(f(ae.value))
        }
    }

    fun <A> Either<Throwable, A>.point(): Pair<String, Either<Throwable, A>> = "" to this

    /**
     * With ap as concatenation, ("a", Right(1)).flatMap { ("b", Right(it + 1)) } yields ("ab",
     * Right(2)).
     */
    fun <B, C> Pair<String, Either<Throwable, B>>.flatMap(f: (B) -> Pair<String, Either<Throwable, C>>): Pair<String, Either<Throwable, C>> {
        return when (val ae = second) {
            is Left<Throwable> -> @Suppress("UNCHECKED_CAST") (this as Pair<String, Either<Throwable, C>>)
            is Right<B> -> f(ae.value).let { it.copy(first = ap(first, it.first)) }
        }
    }

    /**
     * Appends a to the log via ap even when the result is a Left.
     */
    fun <B> Pair<String, Either<Throwable, B>>.tell(a: String): Pair<String, Either<Throwable, B>> {
        return copy(first = ap(first, a))
    }
}
