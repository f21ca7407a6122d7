/*
 * Small optional wrapper: Some holds a non-null value, None reports null, and ofNullable picks
 * between them.
 */
package com.liulishuo.cert_pinner

internal sealed class Optional<T> {

    abstract val value: T?

    internal data class Some<T : Any>(override val value: T) : Optional<T>()

    internal object None : Optional<Any>() {
        override val value: Any?
            get() = null
    }

    companion object {
        internal fun <T : Any> ofNullable(o: T?): Optional<T> {
            // One shared None serves every T through an unchecked cast.
            return if (o != null) Some(o) else None as Optional<T>
        }
    }
}
