/*
 * Passes through only true Boolean items, because asPredicate returns its input as it is, so every
 * false item is dropped.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Predicate

internal object LoginInfoPredicate : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean {
        return asPredicate(t)
    }

    fun asPredicate(it: Boolean): Boolean {
        return it
    }
}
