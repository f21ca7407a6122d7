/*
 * Right case of Either holding one value; every accept variant calls the visitor's onRight with
 * that value followed by any extra arguments unchanged, and returns its result.
 */
package com.liulishuo.russell.internal

data class Right<out R>(val value: R) : Either<Nothing, R>() {
    override fun <O> accept(visitor: Visitor0<Nothing, R, O>): O = visitor.onRight(value)

    override fun <I, O> acceptWithOne(visitor: Visitor1<Nothing, R, I, O>, i: I): O = visitor.onRight(value, i)

    override fun <I1, I2, O> acceptWithTwo(visitor: Visitor2<Nothing, R, I1, I2, O>, i1: I1, i2: I2): O = visitor.onRight(value, i1, i2)

    override fun <I1, I2, I3, O> acceptWithThree(visitor: Visitor3<Nothing, R, I1, I2, I3, O>, i1: I1, i2: I2, i3: I3): O = visitor.onRight(value, i1, i2, i3)
}
