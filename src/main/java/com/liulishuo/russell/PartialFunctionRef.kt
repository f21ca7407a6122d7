/*
 * Keeps a replaceable partial function, stored with an `Any` input type, and grows it one typed
 * case at a time by passing the stored function and each new case to `combine`. Each case's block
 * is handed the typed whole function when it runs. `self` forwards every call to `current`, so a
 * reference taken early still sees cases added later.
 */
package com.liulishuo.russell

/**
 * 处理消息的逻辑
 *
 */
class PartialFunctionRef<I, O> {

    /**
     * 处理消息的逻辑
     */
    private var partialFunction: PartialFunction<Any, O> = PartialFunction.empty()

    fun getPartialFunction(): PartialFunction<Any, O> {
        return this@PartialFunctionRef.partialFunction
    }

    fun setPartialFunction(partialFunction : PartialFunction<Any, O>) {
        this@PartialFunctionRef.partialFunction = partialFunction
    }

    /**
     * Being reified, `T` can be tested at runtime in `isDefinedAt`; the block reads the stored
     * function only on invoke, so it can call cases added after itself.
     */
    inline fun <reified T> addCase(crossinline block: (PartialFunction<I, O>, T) -> O) {
        this@PartialFunctionRef.setPartialFunction(
                combine(this.getPartialFunction(), object : PartialFunction<T, O> {
                    // only messages of type T are handled by this case
                    override fun isDefinedAt(msg: T): Boolean = msg is T

                    override fun invoke(msg: T): O =
                            block(this@PartialFunctionRef.getTypedPartialFunction(), msg)
                } as PartialFunction<Any, O>))
    }

    /**
     * The cases added so far, as one function.
     */
    var current: PartialFunction<I, O>
        get() = getTypedPartialFunction()
        set(value) {
            // Generic types are erased, so this cast checks nothing at runtime.
            @Suppress("UNCHECKED_CAST")
            setPartialFunction(value as PartialFunction<Any, O>)
        }

    /**
     * Reads [current] on each call, so it also sees cases added later.
     */
    val self: PartialFunction<I, O> = object : PartialFunction<I, O> {
        override fun isDefinedAt(input: I): Boolean = current.isDefinedAt(input)

        override fun invoke(p1: I): O = current(p1)
    }

    fun toPartialFunction(): PartialFunction<I, O> = self

    fun getTypedPartialFunction(): PartialFunction<I, O> {
        return this@PartialFunctionRef.partialFunction as PartialFunction<I, O>
    }

}
