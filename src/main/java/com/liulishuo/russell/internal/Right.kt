package com.liulishuo.russell.internal

/**
 * Success side of Either: every visitor overload dispatches to onRight, passing the extra
 * arguments through unchanged.
 */
internal data class Right<R>(val value: R) : Either<Nothing, R>() {
    override fun <L> accept(visitor: Visitor0<L, R>): L = visitor.onRight(value)

    override fun <L, I> acceptWithOne(visitor: Visitor1<L, R, I>, i: I): L = visitor.onRight(value, i)

    override fun <L, I1, I2> acceptWithTwo(visitor: Visitor2<L, R, I1, I2>, i1: I1, i2: I2): L = visitor.onRight(value, i1, i2)

    override fun <L, I1, I2, I3> acceptWithThree(visitor: Visitor3<L, R, I1, I2, I3>, i1: I1, i2: I2, i3: I3): L = visitor.onRight(value, i1, i2, i3)
}
