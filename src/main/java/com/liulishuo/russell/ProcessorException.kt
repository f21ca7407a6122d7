package com.liulishuo.russell

data class ProcessorException(
        override val cause: Throwable,
        val descriptor: Descriptor
) : Exception("Processor Exception at $descriptor, caused by $cause", cause) {

    /**
     * The receiver for companion functions such as the wrapCause called from ProcessorF; wrap and
     * from are the same wrapping under the names other steps use.
     */
    companion object {
        fun wrapCause(cause: Throwable, descriptors: List<Descriptor>): Throwable = this(cause, descriptors)

        fun wrap(cause: Throwable, descriptors: List<Descriptor>): Throwable = this(cause, descriptors)

        fun from(cause: Throwable, descriptors: List<Descriptor>): Throwable = this(cause, descriptors)
    }
}
