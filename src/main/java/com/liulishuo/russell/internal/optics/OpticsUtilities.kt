package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import kotlin.reflect.KMutableProperty0

/**
 * The building blocks of the optics combinators: composition, zipping, identities and constants.
 */
object OpticsUtilities {
    /**
     * Reads f, then g on its value; the logs of both are joined and a failure of f stops there.
     */
    fun <A, B, C> composeGetters(f: WGetter<A, B>, g: WGetter<B, C>): WGetter<A, C> = WGetter.getterOf { a ->
        val (w, b) = f.wget(a)
        // On a Left, g is never read and only f's log is kept.
        when (b) {
            is Left -> w to b
            is Right -> g.wget(b.value).let { (w2, c) -> (w + w2) to c }
        }
    }

    /**
     * Writes c into the part of a that f focuses on (absent when a is absent or can't be read),
     * then writes that part back into a through f.
     */
    fun <A, B, C> composeWithPrism(f: WPrism<A, B>, g: WSetter<B, C>): WSetter<A, C> = WSetter.setterOf { a, c ->
        val b = a?.let { (f.wget(it).second as? Right)?.value }
        // g gets null when the part is absent, so it must build one from nothing. A Left from g
        // leaves a unwritten.
        val (w, b2) = g.wset(b, c)
        when (b2) {
            is Left -> w to b2
            is Right -> f.wset(a, b2.value).let { (w2, r) -> (w + w2) to r }
        }
    }

    /**
     * Both read the same a, and the first failure wins, so g is skipped when f fails. For example,
     * Right(1) and Right("x") give Right(1 to "x") with the logs joined.
     */
    fun <A, B, C> zipGetter(f: WGetter<A, B>, g: WGetter<A, C>): WGetter<A, Pair<B, C>> = WGetter.getterOf { a ->
        val (w, b) = f.wget(a)
        when (b) {
            is Left -> w to b
            is Right -> g.wget(a).let { (w2, c) ->
                (w + w2) to when (c) {
                    is Left -> c
                    is Right -> Right(b.value to c.value)
                }
            }
        }
    }

    /**
     * Writes the first of the pair through f, then the second through g into f's result.
     */
    fun <A, B, C> zipSetter(f: WSetter<A, B>, g: WSetter<A, C>): WSetter<A, Pair<B, C>> = WSetter.setterOf { a, bc ->
        val (w, a2) = f.wset(a, bc.first)
        // Order matters: g writes into f's result, not into the original a.
        when (a2) {
            is Left -> w to a2
            is Right -> g.wset(a2.value, bc.second).let { (w2, r) -> (w + w2) to r }
        }
    }

    /**
     * The log is empty, so composing with an identity leaves the other log unchanged ("" + w is
     * w).
     */
    fun <T> getIdentityGetter(): WGetter<T, T> = WGetter.getterOf { "" to Right(it) }

    fun <T> getIdentitySetter(): WSetter<T, T> = WSetter.setterOf { _, t -> "" to Right(t) }

    fun <T> getIdentityPrism(): WPrism<T, T> = WPrism.prismOf(getIdentityGetter(), getIdentitySetter())

    /**
     * A getter that reads this function's current value each time.
     */
    fun <A> (() -> A).const(): WGetter<Unit, A> = WGetter(this)
}

/**
 * A getter from a function that may throw; a throw becomes a Left.
 */
operator fun <A, B> WGetter.Companion.invoke(f: (A) -> Either<Throwable, B>): WGetter<A, B> = getterOf { a ->
    "" to try {
        // Throwable is caught, errors included, so no throw escapes a getter. The log is empty.
        f(a)
    } catch (e: Throwable) {
        Left(e)
    }
}

/**
 * f runs on every read, never once and cached.
 */
operator fun <A> WGetter.Companion.invoke(f: () -> A): WGetter<Unit, A> = WGetter { _: Unit -> Right(f()) }

operator fun <A, B> WSetter.Companion.invoke(f: (A?, B) -> Either<Throwable, A>): WSetter<A, B> = setterOf { a, b ->
    "" to try {
        f(a, b)
    } catch (e: Throwable) {
        Left(e)
    }
}

/**
 * The target is ignored and the result is Right(Unit), so this setter only runs f for its effect.
 */
operator fun <A> WSetter.Companion.invoke(f: (A) -> Unit): WSetter<Unit, A> = WSetter { _: Unit?, a: A -> Right(f(a)) }

operator fun <A, B> WPrism.Companion.invoke(getter: WGetter<A, B>, setter: WSetter<A, B>): WPrism<A, B> = prismOf(getter, setter)

/**
 * Fails on an absent value.
 */
fun <A> notNull(): WGetter<A?, A> = WGetter { a: A? -> a?.let { Right(it) } ?: Left(NullPointerException("value is null")) }

fun <A, B, C> WPrism<A, B>.xmap(f: (B) -> C, g: (C) -> B?): WPrism<A, C> = iso(f, g)

/**
 * This prism over the value of p.
 */
fun <A, B> WPrism<A, B>.on(p: KMutableProperty0<A>): WPrism<Unit, B> = backedProperty(p)

infix fun <A, B, C> WPrism<A, B>.compose(f: WPrism<B, C>): WPrism<A, C> = composePrisms(f)

@JvmName("composeGetterPair")
fun <A, B, C> compose(f: WGetter<A, B>, g: WGetter<B, C>): WGetter<A, C> = f compose g

@JvmName("composePrismPair")
fun <A, B, C> compose(f: WPrism<A, B>, g: WPrism<B, C>): WPrism<A, C> = f composePrisms g

/**
 * The current value, or null when it can't be read.
 */
fun <A> WGetter<Unit, A>.store(): A? = (wget(Unit).second as? Right)?.value
