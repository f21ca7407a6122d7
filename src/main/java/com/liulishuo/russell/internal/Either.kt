package com.liulishuo.russell.internal

/**
 * The private constructor allows only Left and Right as subclasses, so each visitor calls exactly
 * one of onLeft or onRight.
 */
sealed class Either<out L, out R> {

    /**
     * The extra parameters pass context to the visitor, so the caller does not need a capturing
     * lambda.
     */
    abstract fun <O> accept(visitor: Visitor0<L, R, O>): O

    abstract fun <I, O> acceptWithOne(visitor: Visitor1<L, R, I, O>, i: I): O

    abstract fun <I1, I2, O> acceptWithTwo(visitor: Visitor2<L, R, I1, I2, O>, i1: I1, i2: I2): O

    abstract fun <I1, I2, I3, O> acceptWithThree(visitor: Visitor3<L, R, I1, I2, I3, O>, i1: I1, i2: I2, i3: I3): O

    /**
     * The visitor to either left ([L]) or right ([R]) case.
     *
     * @param L the Left parameter
     * @param R the Right parameter
     * @param O the return type parameter
     */
    interface Visitor0<in L, in R, O> {
        fun onLeft(value: L): O

        fun onRight(value: R): O
    }

    /**
     * @param L the Left parameter of the either
     * @param R the Right parameter of the either
     * @param I the input parameter
     * @param O the return type parameter
     */
    interface Visitor1<in L, in R, I, O> {
        fun onLeft(value: L, i: I): O

        fun onRight(value: R, i: I): O
    }

    /**
     * @param L the Left parameter of the either
     * @param R the Right parameter of the either
     * @param I1 the input parameter
     * @param I2 the input parameter
     * @param O the return type parameter
     */
    interface Visitor2<in L, in R, I1, I2, O> {
        fun onLeft(value: L, i1: I1, i2: I2): O

        fun onRight(value: R, i1: I1, i2: I2): O
    }

    /**
     * @param L the Left parameter of the either
     * @param R the Right parameter of the either
     * @param I1 the input parameter
     * @param I2 the input parameter
     * @param I3 the input parameter
     * @param O the return type parameter
     */
    interface Visitor3<in L, in R, I1, I2, I3, O> {
        fun onLeft(value: L, i1: I1, i2: I2, i3: I3): O

        fun onRight(value: R, i1: I1, i2: I2, i3: I3): O
    }

    /**
     * The return type is Either, so callers never see the Left or Right classes.
     */
    companion object {

        /**
         * @param L the Left parameter of the either
         * @param R the Right parameter of the either
         */
        @JvmStatic
        fun <L, R> left(o: L): Either<L, R> = Left(o)

        /**
         * @param L the Left parameter of the either
         * @param R the Right parameter of the either
         */
        @JvmStatic
        fun <L, R> right(o: R): Either<L, R> = Right(o)

        /**
         * [tryCatch] under the name the flows use.
         */
        inline fun <R> catch(block: () -> R): Either<Throwable, R> = tryCatch(block)

    }

}

/**
 * To fold a [Either] instance
 * if it is [Left], then run the [left] function, or else, it is [Right], so [right] function is
 * executed to product the output [U].
 */
inline fun <L, R, U> Either<L, R>.fold(
    crossinline left: (L) -> U,
    crossinline right: (R) -> U
): U = when (this) {
    is Left -> { left(this.value) }
    is Right -> { right(this.value) }
}

fun <V> Either<V, V>.join(): V = when (this) {
    is Left -> this.value
    is Right -> this.value
}

@Suppress("unused")
inline fun <L, R, L1, R1> Either<L, R>.bimap(
    crossinline left: (L) -> L1,
    crossinline right: (R) -> R1
): Either<L1, R1> = when (this) {
    is Left -> Either.left(left(this.value))
    is Right -> Either.right(right(this.value))
}

fun <L, R> Either<L, R>.isRight() = when (this) {
    is Left -> false
    is Right -> true
}

fun <L, R> Either<L, R>.isLeft() = when (this) {
    is Left -> true
    is Right -> false
}

fun <L, R> Either<L, R>.getOr(block: (L) -> R): R = when(this) {
    is Left -> block(this.value)
    is Right -> this.value
}

/**
 * Rethrows the stored Throwable rather than returning a default.
 */
fun <R> Either<Throwable, R>.get(): R = when(this) {
    is Left -> throw this.value
    is Right -> this.value
}

/**
 * Exceptions thrown by block are caught and become a Left; a Right value passes through unchanged.
 */
fun <R> Either<Throwable, R>.orTry(block: (Throwable) -> R) = tryCatch {
    when(this) {
        is Left -> block(this.value)
        is Right -> this.value
    }
}

/**
 * Exposing a inline version for [Either] composition can make the function calling stack flatten instead of a stack of call stack.
 */
@Suppress("FunctionName")
inline fun <A, B, C, D> ((Either<A, B>) -> D).foldOver(input: Either<A, C>, crossinline transform: (C) -> D): D = when (input) {
    is Left -> this(Left(input.value))
    is Right -> transform(input.value)
}

/**
 * This overload function is the non-inline version of [foldOver].
 */
@Suppress("FunctionName")
fun <A, B, C, D> ((Either<A, B>) -> D).foldOverNoInline(input: Either<A, C>, transform: (C) -> D): D = when (input) {
    is Left -> this(Left(input.value))
    is Right -> transform(input.value)
}

@Suppress("FunctionName")
inline fun <L, R, U> Either<L, R>.lmap(crossinline transform: (L) -> U): Either<U, R> = when(this) {
    is Left -> Left(transform(this.value))
    is Right -> this
}

@Suppress("FunctionName")
inline fun <L, R, U> Either<L, R>.map(crossinline transform: (R) -> U): Either<L, U> = when(this) {
    is Left -> this
    is Right -> Right(transform(this.value))
}

/**
 * A Left is returned as is and point is never called.
 */
inline fun <L, R, U> Either<L, R>.flatMap(crossinline point: (R) -> Either<L, U>) = when(this) {
    is Left -> this
    is Right -> point(this.value)
}

fun <L, R> Either<L, R>.swap(): Either<R, L> = when(this) {
    is Left -> Right(this.value)
    is Right -> Left(value = this.value)
}

val <T> Either<T, T>.value: T get() = when(this) {
    is Left -> this.value
    is Right -> this.value
}

/**
 * A Left gives null, so a Right holding null cannot be told apart from a failure.
 */
fun <R> Either<Throwable, R>.option(): R? = (this as? Right)?.value

inline fun <L, R> Either<L, R>.forEach(crossinline block: (R) -> Unit) = (this as? Right)?.value?.let { block(it) }

/**
 * Catches every Throwable, Errors included. Being inline, a non-local return from block leaves the
 * caller without producing an Either.
 */
inline fun <R> tryCatch(block: () -> R): Either<Throwable, R> = try {
    Right(block())
} catch (e: Throwable) {
    Left(e)
}

/**
 * The cast is sound because a Left never holds an R value. Exceptions thrown by block become a
 * Left.
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
inline fun <R, U> Either<Throwable, R>.flatMapTry(crossinline block: (R) -> U): Either<Throwable, U> = when(this) {
    is Left -> this as Either<Throwable, U>
    is Right -> tryCatch { block(this.value) }
}

/**
 * The cast is sound because an outer Left only holds an L, never a nested Either.
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun <L, R> Either<L, Either<L, R>>.joinRight(): Either<L, R> = when(this) {
    is Left -> this as Either<L, R>
    is Right -> this.value
}

/**
 * The cast is sound because an outer Right only holds an R.
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun <L, R> Either<Either<L, R>, R>.joinLeft(): Either<L, R> = when(this) {
    is Left -> this.value
    is Right -> this as Either<L, R>
}

/**
 * The left function only runs when value is null.
 */
inline fun <L, R> fromNullable(value: R?, left: () -> L): Either<L, R> = value?.let { Right(it) } ?: Left(left())

/**
 * [lmap] under the name the flows use.
 */
inline fun <L, R, U> Either<L, R>.leftMap(crossinline transform: (L) -> U): Either<U, R> = lmap(transform)
