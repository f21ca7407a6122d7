package com.liulishuo.russell

/**
 * Logs every processor a processor exception passed through, then hands its root cause
 * to the other loggers (or logs it directly) and rethrows the original processor exception.
 */
internal class ProcessorExceptionLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    /**
     * Only invoked after isDefinedAt accepted a ProcessorException, so the cast cannot fail here.
     */
    override fun invoke(p1: Throwable): Nothing {
        // Read at call time, so it sees every logger added after this one.
        val compat = ref.getTypedPartialFunction()
        val t = (p1 as ProcessorException)
        val processors = t.processors()
        processors.forEach { descriptor ->
            log("Processor error at $descriptor")
        }

        val cause = internalGetRootCause(t)

        // A root cause matched by another logger is logged by it; otherwise it is logged here.
        if (compat.isDefinedAt(cause)) {
            try {
                compat.invoke(cause)
            } catch (e: Throwable) {
                // the other loggers rethrow the cause; only their logging is wanted here
            }
        } else {
            log("caused by $cause")
        }
        // The original ProcessorException is rethrown, not the root cause.
        throw t
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is ProcessorException
}
