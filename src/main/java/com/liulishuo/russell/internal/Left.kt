/*
 * Left case of Either holding one value; every accept variant calls the visitor's onLeft with that
 * value followed by any extra arguments unchanged, and returns its result.
 */
package com.liulishuo.russell.internal

data class Left<out L>(val value: L) : Either<L, Nothing>() {
    override fun <O> accept(visitor: Visitor0<L, Nothing, O>): O = visitor.onLeft(value)

    override fun <I, O> acceptWithOne(visitor: Visitor1<L, Nothing, I, O>, i: I): O = visitor.onLeft(value, i)

    override fun <I1, I2, O> acceptWithTwo(visitor: Visitor2<L, Nothing, I1, I2, O>, i1: I1, i2: I2): O = visitor.onLeft(value, i1, i2)

    override fun <I1, I2, I3, O> acceptWithThree(visitor: Visitor3<L, Nothing, I1, I2, I3, O>, i1: I1, i2: I2, i3: I3): O = visitor.onLeft(value, i1, i2, i3)
}
