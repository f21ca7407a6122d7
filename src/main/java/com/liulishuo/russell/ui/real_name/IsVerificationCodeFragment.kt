/*
 * Predicate that is true only for a VerificationCodeFragment; null gives false.
 */
package com.liulishuo.russell.ui.real_name

private object IsVerificationCodeFragment : (Any?) -> Boolean {

    override fun invoke(p1: Any?): Boolean {
        return p1 is VerificationCodeFragment
    }
}
