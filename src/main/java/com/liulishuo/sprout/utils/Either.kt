/*
 * A value that is exactly one of two sides, Left or Right, each holding one value. Callers branch
 * on the side by passing a visitor to accept or one of its variants, and the concrete subclass
 * calls only that visitor's onLeft or onRight. The variants pass up to three extra inputs through
 * to the handler along with the value, so one visitor object can serve many calls. equals and
 * hashCode are built on accept, so they need no knowledge of the subclasses.
 */
package com.liulishuo.sprout.utils

@Suppress("UNCHECKED_CAST")
sealed class Either<L, R> {
    /**
     * The `in` projections accept a visitor written for supertypes of L and R, such as a
     * Visitor0<Any?, Any?, O>.
     */
    abstract fun <O> accept(visitor: Visitor0<in L, in R, O>): O
    abstract fun <I, O> acceptWithArg(visitor: Visitor1<in L, in R, I, O>, arg: I): O
    abstract fun <I1, I2, O> acceptWithTwoArgs(
        visitor: Visitor2<in L, in R, I1, I2, O>,
        arg1: I1,
        arg2: I2
    ): O

    abstract fun <I1, I2, I3, O> acceptWithThreeArgs(
        visitor: Visitor3<in L, in R, I1, I2, I3, O>,
        arg1: I1,
        arg2: I2,
        arg3: I3
    ): O

    companion object {
        @JvmStatic
        fun <L, R> left(o: L): Either<L, R> {
            return Left(o)
        }

        @JvmStatic
        fun <L, R> right(o: R): Either<L, R> {
            return Right(o)
        }
    }

    interface Visitor0<L, R, O> {
        fun onLeft(value: L): O
        fun onRight(value: R): O
    }

    interface Visitor1<L, R, I, O> {
        fun onLeft(value: L, arg: I): O
        fun onRight(value: R, arg: I): O
    }

    interface Visitor2<L, R, I1, I2, O> {
        fun onLeft(value: L, arg1: I1, arg2: I2): O
        fun onRight(value: R, arg1: I1, arg2: I2): O
    }

    interface Visitor3<L, R, I1, I2, I3, O> {
        fun onLeft(value: L, arg1: I1, arg2: I2, arg3: I3): O
        fun onRight(value: R, arg1: I1, arg2: I2, arg3: I3): O
    }

    /**
     * Equal only to another Either on the same side holding an equal value, so Left(1) == Left(1)
     * is true while Left(1) == Right(1) and Left(1) == 1 are false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return accept(object : Visitor0<L, R, Boolean> {
            // Two null values on the same side are equal.
            override fun onLeft(value: L): Boolean = other is Left<*, *> && value == other.value
            override fun onRight(value: R): Boolean = other is Right<*, *> && value == other.value
        })
    }

    /**
     * A null value hashes to 0, and the side is not mixed in, so Left(1) and Right(1) share a hash
     * code; this agrees with equals, which only needs equal objects to have equal hashes.
     */
    override fun hashCode(): Int {
        return accept(object : Visitor0<L, R, Int> {
            override fun onLeft(value: L): Int = value?.hashCode() ?: 0

            override fun onRight(value: R): Int = value?.hashCode() ?: 0
        })
    }
}

/**
 * Every accept variant calls only onLeft, passing the extra arguments on in the order given.
 */
class Left<L, R>(val value: L) : Either<L, R>() {

    override fun <O> accept(visitor: Visitor0<in L, in R, O>): O =
        visitor.onLeft(value)

    override fun <I, O> acceptWithArg(
        visitor: Visitor1<in L, in R, I, O>,
        arg: I
    ): O = visitor.onLeft(value, arg)

    override fun <I1, I2, O> acceptWithTwoArgs(
        visitor: Visitor2<in L, in R, I1, I2, O>,
        arg1: I1,
        arg2: I2
    ): O {
        return visitor.onLeft(value, arg1, arg2)
    }

    override fun <I1, I2, I3, O> acceptWithThreeArgs(
        visitor: Visitor3<in L, in R, I1, I2, I3, O>,
        arg1: I1,
        arg2: I2,
        arg3: I3
    ): O = visitor.onLeft(value, arg1, arg2, arg3)
}

/**
 * Mirror of Left: every accept variant calls only onRight.
 */
class Right<L, R>(val value: R) : Either<L, R>() {

    override fun <O> accept(visitor: Visitor0<in L, in R, O>): O =
        visitor.onRight(value)

    override fun <I, O> acceptWithArg(
        visitor: Visitor1<in L, in R, I, O>,
        arg: I
    ): O = visitor.onRight(value, arg)

    override fun <I1, I2, O> acceptWithTwoArgs(
        visitor: Visitor2<in L, in R, I1, I2, O>,
        arg1: I1,
        arg2: I2
    ): O {
        return visitor.onRight(value, arg1, arg2)
    }

    override fun <I1, I2, I3, O> acceptWithThreeArgs(
        visitor: Visitor3<in L, in R, I1, I2, I3, O>,
        arg1: I1,
        arg2: I2,
        arg3: I3
    ): O = visitor.onRight(value, arg1, arg2, arg3)
}
