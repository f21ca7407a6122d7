/*
 * Predicate that is true only for VerificationCodeFragment instances, and false for null.
 */
package com.liulishuo.russell.ui.real_name

object VerificationCodeFragmentFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is VerificationCodeFragment
}
