package com.liulishuo.russell

data class ProcessorException(
        override val cause: Throwable,
        val descriptor: Descriptor
) : Exception("Processor Exception at $descriptor, caused by $cause", cause) {

    /**
     * Empty, but it is the receiver for companion functions such as the wrapCause called from
     * ProcessorF.
     */
    companion object
}
