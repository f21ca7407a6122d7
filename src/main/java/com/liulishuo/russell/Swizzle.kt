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
    fun <T, R> StepProcessor<T, R>.swizzled(): SingleStep<T, R>

    /**
     * Replace the processor
     *
     * @return a function to recover the processor
     */
    fun <T, R> replaceFunction(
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

/**
 * The step that stands for [f] in this Swizzle now: its replacement, or [f] itself.
 */
fun <T, R> Swizzle.current(f: StepProcessor<T, R>): SingleStep<T, R> = f.swizzled()
