/*
 * Adds to a function a way to report which inputs it accepts. Factories build one that accepts
 * nothing, one that accepts inputs by runtime type, and one assembled through a builder.
 */
package com.liulishuo.russell

interface PartialFunction<I, O> : Function1<I, O> {

    fun isDefinedAt(input: I): Boolean

    /**
     * Defined nowhere, so invoking it always throws.
     */
    private object Empty : PartialFunction<Any?, Any?> {
        override fun invoke(p1: Any?): Any? {
            throw IllegalArgumentException("empty is not defined at $p1")
        }

        override fun isDefinedAt(input: Any?): Boolean = false
    }

    companion object {
        /**
         * One shared Empty object serves every type pair; the unchecked cast holds because Empty
         * never returns a value.
         */
        @Suppress("UNCHECKED_CAST")
        fun <I, O> empty(): PartialFunction<I, O> = Empty as PartialFunction<I, O>

        inline fun <reified I, O> typed(noinline block: (I) -> O): PartialFunction<I, O> {
            return object : PartialFunction<I, O> {
                override fun invoke(p1: I): O {
                    return block(p1)
                }

                override fun isDefinedAt(input: I): Boolean {
                    // Runtime type test against the reified I, which is why typed must be inline
                    // and block noinline.
                    return input is I
                }

            }
        }

        /**
         * The builder fills the ref before toPartialFunction converts it.
         */
        fun <I, O> build(builder: PartialFunctionRef<in I, O>.() -> Unit): PartialFunction<I, O> {
            val ref = PartialFunctionRef<I, O>()
            builder(ref)
            return ref.toPartialFunction()
        }

    }

}
