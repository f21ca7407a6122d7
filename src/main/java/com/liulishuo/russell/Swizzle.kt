package com.liulishuo.russell

/**
 * Replace the style of a processor
 */
interface Swizzle {
    /**
     * Find the replaced function of a processor.
     *
     * @return the replaced function. if not found, the original one.
     */
    fun <T : Any, R : Any> StepProcessor<T, R>.swizzled(): SingleStep<T, R>

    /**
     * Replace the processor
     *
     * @return a function to recover the processor
     */
    fun <T : Any, R : Any> replaceFunction(
            x: StepProcessor<T, R>,
            y: SerializableStepProcessFunc<T, R>): () -> Unit

    /**
     * Returns an independent Swizzle whose later replacements do not affect this one.
     */
    fun copy(): Swizzle

    companion object {
        /**
         * Starts with no replacements, so swizzled returns every processor unchanged.
         */
        fun createEmpty(): Swizzle =
                SwizzleImpl(mapOf())
    }
}
