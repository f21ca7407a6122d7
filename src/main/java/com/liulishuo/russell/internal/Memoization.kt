/*
 * Caches one lazily computed value; the NotInitialized sentinel, not null, marks the empty state,
 * so a computed null is cached too.
 */
package com.liulishuo.russell.internal

open class Memoization<T> {
    @Volatile
    var value: Any? = NotInitialized
    object NotInitialized

    // double-checked: gen runs at most once, later calls return the stored value
    inline fun getOrCompute(gen: () -> T): T {
        val v1 = value
        return if (v1 != NotInitialized) {
            @Suppress("UNCHECKED_CAST")
            v1 as T
        }
        else synchronized(this) {
            val v2 = value
            if (v2 != NotInitialized) {
                @Suppress("UNCHECKED_CAST")
                v2 as T
            }
            else gen().also { value = it; }
        }
    }
}

/**
 * After f = memoize { a: Int -> a * 2 }, f(3) and then f(5) both return 6.
 */
public fun <A, B> memoize(block: (A) -> B): (A) -> B {
    return MemoizeFirst.memoize(block)
}
