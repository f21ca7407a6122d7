package com.liulishuo.russell.internal

/**
 * Failure side of Either: every visitor overload dispatches to onLeft, passing the extra arguments
 * through unchanged.
 */
internal data class Left<L>(val value: L) : Either<L, Nothing>() {
    override fun <R> accept(visitor: Visitor0<L, R>): R = visitor.onLeft(value)

    override fun <R, I> acceptWithOne(visitor: Visitor1<L, R, I>, i: I): R = visitor.onLeft(value, i)

    override fun <R, I1, I2> acceptWithTwo(visitor: Visitor2<L, R, I1, I2>, i1: I1, i2: I2): R = visitor.onLeft(value, i1, i2)

    override fun <R, I1, I2, I3> acceptWithThree(visitor: Visitor3<L, R, I1, I2, I3>, i1: I1, i2: I2, i3: I3): R = visitor.onLeft(value, i1, i2, i3)
}
