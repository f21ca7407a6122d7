/*
 * Memoizing function built on Memoization: invoke runs compute at most once through double-checked
 * locking on the instance, and the companion wraps a lambda as compute.
 */
package com.liulishuo.russell.internal

// caches the result of the first invocation; arguments of later calls are ignored
internal abstract class MemoizeFirst<A, B> : Memoization<B>(), (A) -> B {
    override fun invoke(a: A): B {
        val v1 = value
        return if (v1 != NotInitialized) {
            @Suppress("UNCHECKED_CAST")
            v1 as B
        }
        else synchronized(this) {
            val v2 = value
            if (v2 != NotInitialized) {
                @Suppress("UNCHECKED_CAST")
                v2 as B
            }
            else compute(a).also { value = it }
        }
    }

    /**
     * Runs under the lock; if it throws, nothing is stored and the next call retries.
     */
    abstract fun compute(a: A): B

    companion object {
        fun <A, B> memoize(block: (A) -> B): MemoizeFirst<A, B> {
            return object : MemoizeFirst<A, B>() {
                override fun compute(a: A): B {
                    return block(a)
                }
            }
        }
    }
}
