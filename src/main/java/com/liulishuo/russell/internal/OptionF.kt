/*
 * Lifts f over nullables: null input gives null, skipping f.
 */
package com.liulishuo.russell.internal

internal object OptionF {
    fun <A, B> map(f: (A) -> B): (A?) -> B? {
        return { nullable: A? ->
            nullable?.let(f)
        }
    }
}
