package com.liulishuo.russell.internal

/**
 * The private constructor allows only Left and Right as subclasses, so each visitor calls exactly
 * one of onLeft or onRight.
 */
abstract class Either<L, R> private constructor() {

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
     * The value may be null when L is nullable; it is passed to the visitor unchanged.
     */
    private class Left<L, R> internal constructor(val value: L) : Either<L, R>() {

        override fun <O> accept(visitor: Visitor0<L, R, O>): O =
            visitor.onLeft(value)

        override fun <I, O> acceptWithOne(visitor: Visitor1<L, R, I, O>, i: I): O =
            visitor.onLeft(value, i)

        override fun <I1, I2, O> acceptWithTwo(visitor: Visitor2<L, R, I1, I2, O>, i1: I1, i2: I2): O =
            visitor.onLeft(value, i1, i2)

        override fun <I1, I2, I3, O> acceptWithThree(visitor: Visitor3<L, R, I1, I2, I3, O>, i1: I1, i2: I2, i3: I3): O =
            visitor.onLeft(value, i1, i2, i3)

    }

    private class Right<L, R> internal constructor(val value: R) : Either<L, R>() {

        override fun <O> accept(visitor: Visitor0<L, R, O>): O =
            visitor.onRight(value)

        override fun <I, O> acceptWithOne(visitor: Visitor1<L, R, I, O>, i: I): O =
            visitor.onRight(value, i)

        override fun <I1, I2, O> acceptWithTwo(visitor: Visitor2<L, R, I1, I2, O>, i1: I1, i2: I2): O =
            visitor.onRight(value, i1, i2)

        override fun <I1, I2, I3, O> acceptWithThree(visitor: Visitor3<L, R, I1, I2, I3, O>, i1: I1, i2: I2, i3: I3): O =
            visitor.onRight(value, i1, i2, i3)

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

    }

}
