/*
 * Predicate over real-name statuses that answers true for every status it receives.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.RealName
import kotlin.jvm.functions.Function1

internal object NonSkippableStatusPredicate : Function1<RealName.Status, Boolean> {
    override fun invoke(it: RealName.Status): Boolean = true
}
