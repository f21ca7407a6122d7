/*
 * Decides whether a host may trigger a DNS query: AcceptAll admits every host, and invoke wraps a
 * plain predicate so that Filter { ... } builds a filter.
 */
package com.liulishuo.lingodns

interface Filter {
    fun accepts(host: String): Boolean

    object AcceptAll : Filter {
        override fun accepts(host: String): Boolean = true
    }

    companion object {
        /**
         * Converts a predicate to a filter.
         */
        operator fun invoke(filter: (String) -> Boolean): Filter {
            return object : Filter {
                override fun accepts(host: String): Boolean = filter(host)
            }
        }
    }
}
