/*
 * Extension functions that fold, map, chain and unwrap an Either by matching on the Left and Right
 * subclasses, with no visitors. Most are inline, so their lambdas run at the call site. tryOf,
 * orTry and flatMapTry turn a thrown Throwable into a Left, and get throws it again. Functions
 * that leave a side untouched return the same instance under an unchecked cast. The `out`
 * projections let an Either of narrower types stand in for a wider one.
 */
@file:JvmName("EitherKt")

package com.liulishuo.sprout.utils

/**
 * Exactly one of the two lambdas runs, chosen by the side.
 */
inline fun <L, R, U> Either<out L, out R>.fold(left: (L) -> U, right: (R) -> U): U = when(this){
    is Left -> left.invoke(this.value)
    is Right -> right.invoke(this.value)
}

inline fun <V> Either<out V, out V>.join(): V = when(this){
    is Left -> this.value
    is Right -> this.value
}

inline fun <L, R, L1, R1> Either<out L, out R>.bimap(left: (L) -> L1, right: (R) -> R1): Either<L1, R1> = when(this){
    is Left -> Either.left(left.invoke(this.value))
    is Right -> Either.right(right.invoke(this.value))
}

fun <L, R> Either<out L, out R>.isRight(): Boolean = when (this){
    is Left -> false
    is Right -> true
}

/**
 * With R as Int, Left(3).getOr { it * 2 } gives 6, and Right(5) gives 5 without calling block.
 */
inline fun <L, R> Either<out L, out R>.getOr(block: (L) -> R): R = when (this){
    is Left -> block(this.value)
    is Right -> this.value
}

/**
 * Anything block throws becomes Left(e); a Right input is re-wrapped in a new Right.
 */
inline fun <R> Either<out Throwable, out R>.orTry(crossinline block: (Throwable) -> R): Either<Throwable, R> = try {
    val rt = when (this){
        is Left -> block(this.value)
        is Right -> this.value
    }
    Right(rt)
}catch (e: Throwable){
    Left(e)
}

// Feeds a Left input to the receiver as is; a Right input goes through transform instead.
inline fun <A, B, C, D> ((Either<out A, out B>) -> D).foldOver(input: Either<out A, out C>, transform: (C) -> D): D =
    when (input) {
        is Left -> this.invoke(Left<A, B>(input.value))
        is Right -> transform.invoke(input.value)
    }

/**
 * left is called only when o is null, so rightOrElse(null) { "missing" } gives Left("missing").
 */
inline fun <L, R> rightOrElse(o: R?, left: () -> L): Either<L, R> =
    if (o != null) Right(o) else Left(left())

inline fun <L, R> Either<out L, out R>.isLeft(): Boolean =
    when (this) {
        is Left -> true
        is Right -> false
    }

/**
 * A Right holds no L, so the same instance is returned under the new left type.
 */
inline fun <L, R, U> Either<out L, out R>.lmap(transform: (L) -> U): Either<U, R> =
    when (this) {
        is Right -> this as Either<U, R>
        is Left -> Left(transform.invoke(this.value))
    }

inline fun <L, R, U> Either<out L, out R>.map(transform: (R) -> U): Either<L, U> =
    when (this) {
        is Right -> Right(transform.invoke(this.value))
        is Left -> this as Either<L, U>
    }

/**
 * Right(2).flatMap { if (it > 0) Right(it) else Left("neg") } gives Right(2); a Left skips point.
 */
inline fun <L, R, U> Either<out L, out R>.flatMap(point: (R) -> Either<out L, out U>): Either<L, U> =
    when (this) {
        is Right -> point.invoke(this.value) as Either<L, U>
        is Left -> this as Either<L, U>
    }

inline fun <L, R> Either<out L, out R>.swap(): Either<R, L> =
    when (this) {
        is Right -> Left(this.value)
        is Left -> Right(this.value)
    }


inline fun <T> Either<out T, out T>.value(): T =
    when (this) {
        is Right -> this.value
        is Left -> this.value
    }

/**
 * Yields null both for a Left and for a Right holding null.
 */
fun <R> Either<out Throwable, out R>.option(): R? =
    (this as? Right<*, *>)?.value as R?

inline fun <L, R> Either<out L, out R>.forEach(block: (R) -> Unit): Unit? =
    (this as? Right<*, *>)?.value?.run{
        // Runs only for a Right whose value is not null; in every other case the result is null.
        block(this as R)
    }

/**
 * tryOf { "x".toInt() } gives Left holding the NumberFormatException.
 */
inline fun <R> tryOf(block: () -> R): Either<Throwable, R> = try {
    val rt: R? = block()
    Right(rt as R)
}catch (e: Throwable){
    Left(e)
}

inline fun <R, U> Either<out Throwable, out R>.flatMapTry(crossinline block: (R) -> U): Either<Throwable, U> =
    when(this){
        is Left -> this as Either<Throwable, U>
        is Right -> {
            // Only errors from block are caught; the return in the catch exits flatMapTry itself.
            val rt: U? = try {
                block.invoke(this.value)
            }catch (err: Throwable){
                return Left(err)
            }
            Right(rt as U)
        }
    }

/**
 * Right(Right(1)) gives Right(1), Right(Left(e)) gives Left(e), and an outer Left is returned as
 * is.
 */
@Suppress("UNCHECKED_CAST")
inline fun <L, R> Either<out L, out Either<out L, out R>>.joinRight(): Either<L, R> =
    when(this){
        is Left -> this as Either<L, R>
        is Right -> this.value as Either<L, R>
    }

/**
 * Left(Left(e)) gives Left(e), and an outer Right is returned as is.
 */
@Suppress("UNCHECKED_CAST")
inline fun <L, R> Either<out Either<out L, out R>, out R>.joinLeft(): Either<L, R> =
    when(this){
        is Left -> this.value as Either<L, R>
        is Right -> this as Either<L, R>
    }

@Throws(Throwable::class)
fun <R> Either<out Throwable, out R>.get(): R {
    return when(this){
        is Left -> throw this.value
        is Right -> this.value
    }
}
